/*
 * Checks the GetUserIdentity operation end to end by setting the per-thread user and placeholders,
 * calling doGetUserIdentity, and reading the returned XML with XPath. Covers a normal logged-in
 * call, the conversion of the time zone placeholder, a debug run on a thread named Debug-Thread-1
 * that takes values from the configuration bean, the empty document when no user is logged in, the
 * wrapping of failures, and ClaimConverter's handling of nested JSON. The context is reset after
 * each test because it outlives a test on the same thread.
 */
package de.lanritro.x4.adapter.useridentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanritro.integration.adapter.core.AdapterExecutionException;
import de.lanritro.integration.adapter.placeholder.PlaceholderUtils;
import de.lanritro.integration.util.x4documents.X4Document;
import de.lanritro.x4.adapter.useridentity.UserIdentityAdapter.UserIdentityAdapterConfigurationBean;
import de.lanritro.x4.adapter.useridentity.beans.claims.ClaimArray;
import de.lanritro.x4.adapter.useridentity.beans.claims.ClaimWrapper;
import de.lanritro.x4.auth.api.AuthenticatedUser;
import de.lanritro.x4.auth.api.AuthenticatedUserLookup;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class UserIdentityAdapterTest {

    /**
     * JUnit creates a new test instance for each test method, so configuration-bean changes in one
     * test never reach another.
     */
    private final UserIdentityAdapter adapter = new UserIdentityAdapter();

    /**
     * Clears both thread-local values so that a user or placeholders set by one test cannot leak
     * into the next test run on the same thread.
     */
    @AfterEach
    void clearContext() {
        AuthenticatedUserLookup.setAuthenticatedUser(null);
        PlaceholderUtils.setProcessContextPlaceholders(null);
    }

    @Test
    void loggedInUserGetsIdentityFromAuthAndProcessContext() throws Exception {
        // The payload has a plain claim, a nested object and an array, which come out as Claim,
        // object ComplexClaim and array ComplexClaim respectively.
        logIn("{\"sub\":\"jdoe\",\"address\":{\"city\":\"Berlin\"},\"roles\":[\"a\",\"b\"]}");
        PlaceholderUtils.setProcessContextPlaceholders(
                Map.of("REQUEST_WEBAPP_TRANSLATION", "de", "REQUEST_WEBAPP_TIMEZONE", "-120"));

        X4Document document = adapter.doGetUserIdentity();

        assertEquals("text/xml", document.getContentType());
        assertEquals("UTF-8", document.getCharset());
        Document xml = parse(document);
        assertEquals("jdoe|Jane|Doe|jane@example.org|token|session|de|PT2H", xpath(xml, "concat(/UserIdentity/Username,"
                + "'|',//Firstname,'|',//Lastname,'|',//Email,'|',//AccessToken,'|',//SessionId,'|',//Language,'|',//TimeZone/@offset)"));
        // Each group name from the user comes out as both name and displayName, in the same order.
        assertEquals("admins/admins,editors/editors", xpath(xml, "concat(//Group[1]/@name,'/',//Group[1]/@displayName,',',"
                + "//Group[2]/@name,'/',//Group[2]/@displayName)"));
        assertEquals("jdoe", xpath(xml, "/UserIdentity/Claims/Claim[@key='sub']/@value"));
        assertEquals("Berlin", xpath(xml, "//Claims/ComplexClaim[@key='address'][@type='object']/Claim[@key='city']/@value"));
        assertEquals("a,b", xpath(xml, "concat(//ComplexClaim[@key='roles'][@type='array']/Entry[1]/@value,',',"
                + "//ComplexClaim[@key='roles']/Entry[2]/@value)"));
    }

    @Test
    void timeZonePlaceholderIsInvertedMinutesAsIsoDuration() throws Exception {
        logIn("{}");
        // 330 is inverted to -330 minutes, which is 5 hours 30 minutes behind, so the offset is
        // "-PT5H30M"; zero gives "PT0H".
        assertEquals("-PT5H30M", offsetFor(Map.of("REQUEST_WEBAPP_TIMEZONE", "330")));
        assertEquals("PT0H", offsetFor(Map.of("REQUEST_WEBAPP_TIMEZONE", "0")));
        java.util.TimeZone serverZone = java.util.TimeZone.getDefault();
        try {
            // When placeholders exist but have no timezone key, the offset follows the JVM default
            // zone: GMT+05:00 gives PT5H. The finally block restores the default so that later
            // tests are not affected.
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+05:00"));
            assertEquals("PT5H", offsetFor(Map.of("REQUEST_WEBAPP_TRANSLATION", "en")));
        } finally {
            java.util.TimeZone.setDefault(serverZone);
        }

        PlaceholderUtils.setProcessContextPlaceholders(null);
        Document xml = parse(adapter.doGetUserIdentity());
        // With no process context at all, neither Language nor TimeZone is written.
        assertEquals("0", xpath(xml, "count(//Language | //TimeZone)"));
    }

    @Test
    void debugRunTakesConfigurationBeanValues() throws Exception {
        // The cast is needed because getConfigurationBean is declared to return Object.
        UserIdentityAdapterConfigurationBean config = (UserIdentityAdapterConfigurationBean) adapter.getConfigurationBean();
        config.setUsername("tester");
        config.setFirstname("Test");
        config.setLastname("User");
        config.setEmail("t@example.org");
        config.setTimezone("+01:00");
        config.setTestGroupName("qa");
        config.setTestGroupDisplayName("Quality");

        // No user is set on the new thread, yet the debug run writes the bean's values; the
        // timezone text "+01:00" comes through unconverted.
        Document xml = parse(onDebugThread());
        assertEquals("tester|Test|User|t@example.org|+01:00", xpath(xml, "concat(//Username,'|',//Firstname,'|',"
                + "//Lastname,'|',//Email,'|',//TimeZone/@offset)"));
        // The test group is left out until generateTestGroup is switched on.
        assertEquals("0", xpath(xml, "count(//Group)"));

        config.setGenerateTestGroup(true);
        xml = parse(onDebugThread());
        assertEquals("qa/Quality", xpath(xml, "concat(//Group/@name,'/',//Group/@displayName)"));
    }

    @Test
    void noAuthenticationContextGivesEmptyDocument() throws Exception {
        // Placeholders alone are not enough: without a user the root element has no children, not
        // even Language.
        PlaceholderUtils.setProcessContextPlaceholders(Map.of("REQUEST_WEBAPP_TRANSLATION", "de"));

        Document xml = parse(adapter.doGetUserIdentity());

        assertEquals("UserIdentity", xml.getDocumentElement().getTagName());
        assertEquals(0, xml.getDocumentElement().getChildNodes().getLength());
    }

    @Test
    void failuresEndInAdapterExecutionExceptionWithCauseMessage() {
        logIn("[1]");
        // The expected message is taken from org.json itself for the same non-object input, so the
        // test does not depend on the library's wording.
        String jsonMessage = assertThrows(JSONException.class, () -> new JSONObject("[1]")).getMessage();
        assertEquals(jsonMessage, assertThrows(AdapterExecutionException.class, adapter::doGetUserIdentity).getMessage());

        logIn("{}");
        PlaceholderUtils.setProcessContextPlaceholders(Map.of("REQUEST_WEBAPP_TIMEZONE", "UTC"));
        // A non-numeric timezone fails to parse, and the number-format message is passed on
        // unchanged.
        assertEquals("For input string: \"UTC\"",
                assertThrows(AdapterExecutionException.class, adapter::doGetUserIdentity).getMessage());
    }

    @Test
    void claimConverterFlattensNestedArraysAndLeavesArrayObjectsWithoutKey() {
        ClaimWrapper claims = new ClaimWrapper();

        // [1,2] inside the list is flattened into plain entries 1 and 2 next to 3, while the
        // object in the list becomes a claim object with no name.
        ClaimConverter.INSTANCE.jsonToClaim(new JSONObject("{\"list\":[[1,2],3,{\"k\":\"v\"}]}"), claims);

        ClaimArray list = claims.getClaimArrays().get(0);
        assertEquals("list", list.getName());
        assertEquals(List.of("1", "2", "3"), list.getClaimEls().stream().map(e -> e.getValue()).toList());
        assertTrue(list.getClaimArrays().isEmpty());
        assertNull(list.getClaimObjects().get(0).getName());
        assertEquals("v", list.getClaimObjects().get(0).getClaimEls().get(0).getValue());
    }

    /**
     * Every test user has the same fixed fields and the groups admins and editors; only the token
     * payload varies.
     */
    private static void logIn(String tokenPayload) {
        AuthenticatedUserLookup.setAuthenticatedUser(new AuthenticatedUser("jdoe", "Jane", "Doe", "jane@example.org",
                "token", "session", tokenPayload, List.of("admins", "editors")));
    }

    /**
     * Replaces the current placeholders and returns the offset attribute; the caller must have
     * logged a user in first.
     */
    private String offsetFor(Map<String, String> placeholders) throws Exception {
        PlaceholderUtils.setProcessContextPlaceholders(placeholders);
        return xpath(parse(adapter.doGetUserIdentity()), "//TimeZone/@offset");
    }

    /**
     * Runs the operation on a fresh thread named Debug-Thread-1, which has no user or placeholders
     * of its own. get rethrows any failure wrapped in ExecutionException.
     */
    private X4Document onDebugThread() throws Exception {
        FutureTask<X4Document> call = new FutureTask<>(adapter::doGetUserIdentity);
        Thread thread = new Thread(call, "Debug-Thread-1");
        thread.start();
        thread.join();
        return call.get();
    }

    /**
     * Parses the raw bytes, so the parser takes the encoding from the XML itself.
     */
    private static Document parse(X4Document document) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(document.getContent()));
    }

    /**
     * Returns the expression's string value, so count() comes back as text such as "0".
     */
    private static String xpath(Document xml, String expression) throws Exception {
        return XPathFactory.newInstance().newXPath().evaluate(expression, xml);
    }
}
