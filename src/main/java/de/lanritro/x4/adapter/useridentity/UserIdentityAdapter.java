/*
 * Builds an XML document describing the current user for the GetUserIdentity operation. On a debug
 * thread the data comes from the configuration bean. Otherwise it comes from the authenticated
 * user, whose token payload is converted into a claims tree through ClaimConverter. Language and
 * time zone come from process-context placeholders, and groups come from the user. When no
 * authentication context exists, an empty ResultNoUser is marshalled instead. The document is
 * produced with JAXB and returned as UTF-8 text/xml. Any exception is rethrown as an
 * AdapterExecutionException.
 */
package de.lanritro.x4.adapter.useridentity;

import de.lanritro.integration.adapter.annotations.AdapterDescription;
import de.lanritro.integration.adapter.annotations.AdapterIcon;
import de.lanritro.integration.adapter.annotations.AdapterOperation;
import de.lanritro.integration.adapter.annotations.AdapterParameter;
import de.lanritro.integration.adapter.core.Adapter;
import de.lanritro.integration.adapter.core.AdapterException;
import de.lanritro.integration.adapter.core.AdapterExecutionException;
import de.lanritro.integration.adapter.core.AdapterParameterDataType;
import de.lanritro.integration.adapter.placeholder.PlaceholderUtils;
import de.lanritro.integration.server.license.Reaction;
import de.lanritro.integration.server.license.RequiresLicense;
import de.lanritro.integration.util.x4documents.X4Document;
import de.lanritro.integration.util.x4documents.X4DocumentFactory;
import de.lanritro.x4.adapter.useridentity.beans.Group;
import de.lanritro.x4.adapter.useridentity.beans.Result;
import de.lanritro.x4.adapter.useridentity.beans.ResultNoUser;
import de.lanritro.x4.adapter.useridentity.beans.TimeZone;
import de.lanritro.x4.adapter.useridentity.beans.claims.ClaimWrapper;
import de.lanritro.x4.adapter.useridentity.debug.DebugDetection;
import de.lanritro.x4.auth.api.AuthenticatedUser;
import de.lanritro.x4.auth.api.AuthenticatedUserLookup;
import de.lanritro.x4.auth.api.exception.AuthenticationContextException;

import java.io.ByteArrayOutputStream;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.Optional;

import javax.xml.bind.JAXBContext;

import org.json.JSONObject;

@RequiresLicense(violationReaction = Reaction.Log)
@AdapterDescription(displayName = "User Identity Adapter", category = "X4 Tools",
                    description = "Retreives information about current user",
                    configurationBeanClass = UserIdentityAdapter.UserIdentityAdapterConfigurationBean.class,
                    version = "1.0.0")
@AdapterIcon(icon16 = "/userIdentityIcons/ui16.png", icon24 = "/userIdentityIcons/ui24.png",
             icon32 = "/userIdentityIcons/ui32.png", icon48 = "/userIdentityIcons/ui48.png")
public class UserIdentityAdapter implements Adapter {

    private static final String UTF_8 = "UTF-8";
    private static final String TEXT_XML = "text/xml";
    /**
     * Read only on the debug path, and returned as the same instance by getConfigurationBean.
     */
    private final UserIdentityAdapterConfigurationBean config = new UserIdentityAdapterConfigurationBean();

    private final AuthenticatedUserLookup authenticatedUserLookup = new AuthenticatedUserLookup();

    @AdapterOperation(name = "GetUserIdentity")
    public X4Document doGetUserIdentity() {
        try {
            Result result = new Result();
            // Starts true so that the debug path always marshals a full Result.
            boolean userExists = true;
            if (DebugDetection.isDebugThread()) {
                fillUserDataFromConfig(result);
            } else {
                userExists = fillUserDataUsingSubject(result);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The JAXB root class follows the lookup outcome, so the output holds either the full
            // user data or the no-user marker.
            if (userExists) {
                JAXBContext.newInstance(Result.class).createMarshaller().marshal(result, baos);
            } else {
                JAXBContext.newInstance(ResultNoUser.class).createMarshaller().marshal(new ResultNoUser(), baos);
            }
            return X4DocumentFactory.createX4Document(baos.toByteArray(), UTF_8, TEXT_XML);
        } catch (Exception e) {
            // Only the message is passed on; the cause and its stack trace are not attached.
            throw new AdapterExecutionException(e.getMessage());
        }
    }

    /**
     * Debug path. The configured timezone string is stored as it is, without the ISO duration
     * conversion the live path applies. Access token, session id, claims and language stay unset.
     * One test group is added only when generateTestGroup is true.
     */
    private void fillUserDataFromConfig(Result result) {
        result.setUsername(config.getUsername());
        result.setFirstname(config.getFirstname());
        result.setLastname(config.getLastname());
        result.setEmail(config.getEmail());
        result.setTimezone(new TimeZone());
        result.getTimezone().setOffset(config.getTimezone());
        if (config.isGenerateTestGroup()) {
            result.getGroups().add(new Group(config.getTestGroupName(), config.getTestGroupDisplayName()));
        }

    }

    /**
     * Returns false only for AuthenticationContextException. Any other exception reaches the catch
     * in doGetUserIdentity.
     */
    private boolean fillUserDataUsingSubject(Result result) {
        try {
            fillUserData(authenticatedUserLookup.getAuthenticatedUserOrThrow(), result);
            return true;
        } catch (AuthenticationContextException e) {
            return false;
        }
    }

    /**
     * A null user leaves the identity fields and claims unset, but language, time zone and groups
     * are still processed. Language and time zone are set only when process-context placeholders
     * are present; otherwise they stay unset.
     */
    private void fillUserData(AuthenticatedUser user, Result bean) {
        if (user != null) {
            // The JSONObject constructor throws JSONException if the payload is not JSON object
            // text. That exception ends the operation through the outer catch.
            JSONObject jsonTokenPayload = new JSONObject(user.getTokenPayload());
            ClaimWrapper claimParent = new ClaimWrapper();
            ClaimConverter.INSTANCE.jsonToClaim(jsonTokenPayload, claimParent);
            bean.setUsername(user.getUsername());
            bean.setFirstname(user.getFirstName());
            bean.setLastname(user.getLastName());
            bean.setEmail(user.getEmail());
            bean.setAccessToken(user.getAccessToken());
            bean.setSessionId(user.getSessionId());
            bean.setClaims(claimParent);
        }
        Optional<Map<String, String>> placeholders = PlaceholderUtils.getProcessContextPlaceholders();
        if (placeholders.isPresent()) {
            String lang = placeholders.get().get("REQUEST_WEBAPP_TRANSLATION");
            bean.setLanguage(lang);
            fillUserTimeZone(bean, placeholders.get());
        }
        // fillGroups checks for a null user itself, so it runs unconditionally here.
        fillGroups(user, bean);
    }

    private void fillUserTimeZone(Result bean, Map<String, String> placeholders) {
        TimeZone timeZone = new TimeZone();
        // Yields a ZoneOffset string such as "Z" or "+02:00", which the next step converts into a
        // duration.
        String offset = checkTimeZonePlaceholder(placeholders);
        timeZone.setOffset(getDurationInISO8601Standard(offset));
        bean.setTimezone(timeZone);
    }

    /**
     * The placeholder is read as minutes with the sign inverted. Multiplying by -60 turns it into
     * seconds and flips the sign: "-120" gives 7200 seconds, which is "+02:00", and "0" gives "Z".
     * A non-numeric value throws NumberFormatException, and ZoneOffset.ofTotalSeconds rejects
     * offsets beyond ±18 hours. Without the placeholder, the system default zone's current offset
     * is used.
     */
    private String checkTimeZonePlaceholder(Map<String, String> placeholders) {
        if (placeholders.get("REQUEST_WEBAPP_TIMEZONE") == null) {
            return ZoneId.systemDefault().getRules().getOffset(Instant.now()).toString();
        } else {
            Integer offsetInSeconds = Integer.valueOf(placeholders.get("REQUEST_WEBAPP_TIMEZONE")) * -60;
            return ZoneOffset.ofTotalSeconds(offsetInSeconds).toString();
        }
    }

    /**
     * Expects ZoneOffset.toString output: "Z", "+HH:MM" or "+HH:MM:SS". Any seconds part is
     * ignored. Examples: "+05:30" becomes "PT5H30M", "-03:00" becomes "-PT3H" and "Z" becomes
     * "PT0H".
     */
    private String getDurationInISO8601Standard(String offset) {
        if ("Z".equals(offset)) {
            return "PT0H";
        } else {
            int hours = Integer.parseInt(offset.substring(1, 3));
            int minutes = Integer.parseInt(offset.substring(4, 6));
            String duration = "PT";
            // The sign goes before the whole duration, not onto the hour value.
            if (offset.substring(0, 1).equals("-")) {
                duration = "-".concat(duration);
            }
            // Formatting the int drops leading zeros, so "09" becomes "9H".
            duration = duration.concat(String.format("%sH", hours));
            // A zero minute part is left out, so "+02:00" becomes "PT2H", not "PT2H0M".
            if (minutes > 0) {
                duration = duration.concat(String.format("%sM", minutes));
            }
            return duration;
        }
    }

    /**
     * Each group name is used as both name and display name. A null user or null group list adds
     * nothing.
     */
    private void fillGroups(AuthenticatedUser user, Result bean) {
        if (user == null || user.getAssociatedGroups() == null) {
            return;
        }

        for (String userGroup : user.getAssociatedGroups()) {
            bean.getGroups().add(new Group(userGroup, userGroup));
        }
    }

    /**
     * Empty; every call builds its state in local variables.
     */
    @Override
    public void cleanup() throws AdapterException {
    }

    /**
     * Debug settings described by AdapterParameter annotations. Every field is optional, with a
     * default of false or an empty string, and is read only by fillUserDataFromConfig.
     */
    public static class UserIdentityAdapterConfigurationBean {

        /**
         * When true, exactly one group built from testGroupName and testGroupDisplayName is added.
         */
        @AdapterParameter(defaultValue = "false", dataType = AdapterParameterDataType.BOOLEAN,
                          displayName = "Generate group", description = "Generate test groups for debug",
                          optional = true)
        private boolean generateTestGroup = false;

        @AdapterParameter(dataType = AdapterParameterDataType.STRING, displayName = "Group name",
                          description = "Group name", optional = true)
        private String testGroupName = "";

        @AdapterParameter(dataType = AdapterParameterDataType.STRING, displayName = "Group display name",
                          description = "Group display name", optional = true)
        private String testGroupDisplayName = "";

        @AdapterParameter(dataType = AdapterParameterDataType.STRING, displayName = "Username",
                          description = "Debug username", optional = true)
        private String username = "";

        @AdapterParameter(dataType = AdapterParameterDataType.STRING, displayName = "Lastname",
                          description = "Debug lastname", optional = true)
        private String lastname = "";

        @AdapterParameter(dataType = AdapterParameterDataType.STRING, displayName = "Firstname",
                          description = "Debug firstname", optional = true)
        private String firstname = "";

        @AdapterParameter(dataType = AdapterParameterDataType.STRING, displayName = "E-Mail",
                          description = "Debug E-Mail", optional = true)
        private String email = "";

        /**
         * Copied verbatim into the result's timezone offset, with no parsing or conversion.
         */
        @AdapterParameter(dataType = AdapterParameterDataType.STRING, displayName = "Timezone",
                          description = "Debug time zone offset", optional = true)
        private String timezone = "";

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public boolean isGenerateTestGroup() {
            return generateTestGroup;
        }

        public void setGenerateTestGroup(boolean generateTestGroup) {
            this.generateTestGroup = generateTestGroup;
        }

        public String getTestGroupName() {
            return testGroupName;
        }

        public void setTestGroupName(String testGroupName) {
            this.testGroupName = testGroupName;
        }

        public String getTestGroupDisplayName() {
            return testGroupDisplayName;
        }

        public void setTestGroupDisplayName(String testGroupDisplayName) {
            this.testGroupDisplayName = testGroupDisplayName;
        }

        public String getTimezone() {
            return timezone;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

    }

    /**
     * Returns the live instance, so changes made to it affect later debug calls.
     */
    @Override
    public Object getConfigurationBean() {
        return config;
    }

}
