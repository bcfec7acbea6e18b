/*
 * Runs the GetUserIdentity operation once outside the integration server, playing the server's
 * part from the properties file that is the only argument. main loads the file and pushes its
 * config.* keys into the adapter's configuration bean through applySettings. It then finds the
 * operation method by its @AdapterOperation name and wraps the call in a FutureTask. That task
 * first sets the logged-in user (from user) and the REQUEST_ placeholders (from placeholders) for
 * whichever thread runs it, then invokes the operation. The task runs on a separate debug thread
 * or on the main thread; the document is printed, or an AdapterExecutionException message is
 * printed with exit status 1, and cleanup runs in both cases.
 */
package de.lanritro.x4.adapter.useridentity.example;

import de.lanritro.integration.adapter.annotations.AdapterDescription;
import de.lanritro.integration.adapter.annotations.AdapterOperation;
import de.lanritro.integration.adapter.annotations.AdapterParameter;
import de.lanritro.integration.adapter.core.AdapterExecutionException;
import de.lanritro.integration.adapter.core.AdapterParameterDataType;
import de.lanritro.integration.adapter.placeholder.PlaceholderUtils;
import de.lanritro.integration.server.license.RequiresLicense;
import de.lanritro.integration.util.x4documents.X4Document;
import de.lanritro.x4.adapter.useridentity.UserIdentityAdapter;
import de.lanritro.x4.auth.api.AuthenticatedUser;
import de.lanritro.x4.auth.api.AuthenticatedUserLookup;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Does the integration server's part for one call of GetUserIdentity, described by a properties
 * file: the logged-in user, the process-context placeholders, the adapter's settings and whether
 * the call is a debug run. See README.md for the keys.
 */
public class UserIdentityExample {

    public static void main(String[] args) throws Exception {
        // Any other argument count ends the run with status 2 before anything is read.
        if (args.length != 1) {
            System.err.println("usage: UserIdentityExample <call.properties>");
            System.exit(2);
        }
        Properties call = new Properties();
        try (Reader reader = new FileReader(args[0])) {
            call.load(reader);
        }

        UserIdentityAdapter adapter = new UserIdentityAdapter();
        AdapterDescription description = UserIdentityAdapter.class.getAnnotation(AdapterDescription.class);
        System.out.println(description.displayName() + " " + description.version());
        RequiresLicense license = UserIdentityAdapter.class.getAnnotation(RequiresLicense.class);
        if (license != null) {
            // There is no licence server here, so the licence is always missing.
            System.out.println("WARNING: no licence found for " + description.displayName()
                    + "; reaction " + license.violationReaction() + ", going on");
        }
        // Settings are applied before the operation is looked up or run, so the call sees them; a
        // bad config key stops the run here with an exception.
        applySettings(adapter.getConfigurationBean(), call);
        Method operation = findOperation("GetUserIdentity");

        FutureTask<X4Document> task = new FutureTask<>(() -> {
            // The user and placeholders are set inside the task, not before it, so they belong to
            // the thread that actually runs the call, debug thread or main thread alike.
            AuthenticatedUserLookup.setAuthenticatedUser(user(call));
            PlaceholderUtils.setProcessContextPlaceholders(placeholders(call));
            try {
                return (X4Document) operation.invoke(adapter);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so that the adapter's own exception becomes the
                // ExecutionException cause that the check below inspects.
                throw (Exception) e.getCause();
            }
        });
        // A missing or non-"true" debug key parses to false, so the call then runs on the main
        // thread.
        if (Boolean.parseBoolean(call.getProperty("debug"))) {
            // This is the thread name the test also uses for its debug run, where the operation
            // takes its values from the configuration bean.
            Thread debugThread = new Thread(task, "Debug-Thread-1");
            debugThread.start();
            // Waits until the task has finished, so task.get below returns at once.
            debugThread.join();
        } else {
            task.run();
        }

        int status = 0;
        try {
            X4Document document = task.get();
            System.out.println("Content type: " + document.getContentType());
            System.out.println(new String(document.getContent(), document.getCharset()));
        } catch (ExecutionException e) {
            // Only an AdapterExecutionException counts as a reported operation failure; any other
            // cause is rethrown and ends main with that exception.
            if (!(e.getCause() instanceof AdapterExecutionException)) {
                throw e;
            }
            System.out.println("GetUserIdentity failed: " + e.getCause().getMessage());
            status = 1;
        } finally {
            // cleanup runs after success and after failure alike, before any System.exit.
            adapter.cleanup();
        }
        // Exits explicitly only on failure, so a successful run ends normally with status 0.
        if (status != 0) {
            System.exit(status);
        }
    }

    private static Method findOperation(String name) {
        for (Method method : UserIdentityAdapter.class.getMethods()) {
            AdapterOperation operation = method.getAnnotation(AdapterOperation.class);
            if (operation != null && operation.name().equals(name)) {
                return method;
            }
        }
        throw new IllegalStateException("No operation " + name);
    }

    /**
     * Applies each config.&lt;field&gt; key to the bean's @AdapterParameter field of that name.
     */
    private static void applySettings(Object bean, Properties call) throws ReflectiveOperationException {
        for (String key : call.stringPropertyNames()) {
            if (!key.startsWith("config.")) {
                continue;
            }
            // Only fields declared on the bean's own class are found; an unknown name throws
            // NoSuchFieldException.
            Field field = bean.getClass().getDeclaredField(key.substring("config.".length()));
            AdapterParameter parameter = field.getAnnotation(AdapterParameter.class);
            if (parameter == null) {
                throw new IllegalArgumentException(key + " is not an adapter setting");
            }
            String value = call.getProperty(key);
            field.setAccessible(true);
            // BOOLEAN settings get a Boolean, where anything but "true" in any case, "yes" for
            // instance, gives false; every other type gets the text unchanged.
            field.set(bean, parameter.dataType() == AdapterParameterDataType.BOOLEAN ? Boolean.parseBoolean(value) : value);
        }
    }

    /**
     * A missing username yields null, meaning no user is logged in; the other keys may be missing
     * and are then passed on as null.
     */
    private static AuthenticatedUser user(Properties call) {
        if (call.getProperty("username") == null) {
            return null;
        }
        String groups = call.getProperty("groups", "");
        // Splits on commas and trims the surrounding blanks: " admins , editors " gives [admins,
        // editors]. A missing or blank value gives an empty list.
        List<String> groupList = groups.isBlank() ? List.of() : Arrays.asList(groups.trim().split("\\s*,\\s*"));
        return new AuthenticatedUser(call.getProperty("username"), call.getProperty("firstName"),
                call.getProperty("lastName"), call.getProperty("email"), call.getProperty("accessToken"),
                call.getProperty("sessionId"), call.getProperty("tokenPayload"), groupList);
    }

    /**
     * Copies only keys beginning with REQUEST_; when there are none it returns null, which stands
     * for no process context at all rather than an empty one.
     */
    private static Map<String, String> placeholders(Properties call) {
        Map<String, String> placeholders = new HashMap<>();
        for (String key : call.stringPropertyNames()) {
            if (key.startsWith("REQUEST_")) {
                placeholders.put(key, call.getProperty(key));
            }
        }
        return placeholders.isEmpty() ? null : placeholders;
    }
}
