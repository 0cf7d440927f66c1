/*
 * Exercises the screens and tasks that call the card service over real HTTP. signIn stores the
 * token and user id in the preferences file the app reads, so any later request a screen makes
 * goes out as that user. sharedLink builds a synced card as dan and then switches to eve, so the
 * link is read by another user. Screens do their network work off the main thread, so each result
 * is awaited with Cards.await, which idles the main looper until the condition holds or ten
 * seconds pass.
 */
package com.cynelin.connectrapidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.cynelin.Models.Card;
import com.cynelin.asyncTask.Registration;
import com.cynelin.asyncTask.RequestCalling;
import com.cynelin.controllers.CardController;
import com.cynelin.utills.HttpUtility;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens and tasks that talk to the card service, which mvn test starts
 * (stubs/cardservice.py) with the users that pom.xml gives; each test signs in as its own users.
 */
@RunWith(RobolectricTestRunner.class)
public class CardServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final CardController cc = new CardController(context);
    /**
     * The app's preferences file, where the signed-in user's TOKEN and USER_NAME are kept.
     */
    private final SharedPreferences preferences = context.getSharedPreferences("ECARD_SHARED_PREFERNCES", Context.MODE_PRIVATE);

    /** Signs in through the service's own sign-in call, as the app keeps a user signed in. */
    private JSONObject signIn(String email, String password) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("email", email);
        form.put("password", password);
        // The reply is read after the post, and only its first line is parsed as the JSON reply.
        HttpUtility.sendPostRequest(AppConfig.URL_LOGIN, form);
        JSONObject reply = new JSONObject(HttpUtility.readMultipleLinesRespone()[0]);
        // Only a 200 reply stores the credentials. A refused sign-in, which the service answers
        // with 202, leaves the previous user in place and is still returned for the caller to
        // check.
        if (reply.getInt("response_code") == 200) {
            JSONObject data = reply.getJSONObject("data");
            preferences.edit().putString("TOKEN", data.getString("token"))
                    .putString("USER_NAME", data.getString("user_id")).apply();
        }
        return reply;
    }

    /** dan makes a card and syncs it as the connectivity receiver does; eve is signed in after. */
    private String sharedLink() throws Exception {
        signIn("dan@mail.example", "danpass");
        // A random id gives each call a card id of its own.
        String id = UUID.randomUUID().toString();
        cc.insertMyCard(Cards.card(id));
        // The connectivity broadcast starts the app's sync. Waiting until no card is unsynced
        // means the service has answered with a share link.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Cards.await(() -> cc.getAllUnsyncedCards().isEmpty());
        signIn("eve@mail.example", "evepass");
        // Returns the share link that the sync stored on the own card.
        return cc.getAllCards().get(0).getSharedURL();
    }

    /** Opens NFCactivity as a beam of this link opens it. */
    private void beam(String link) {
        // A MIME record of type text/plain with an empty id and the link's bytes as payload, the
        // same payload NFCactivity is expected to send for its own link.
        NdefMessage message = new NdefMessage(new NdefRecord(NdefRecord.TNF_MIME_MEDIA,
                "text/plain".getBytes(), new byte[]{}, link.getBytes()));
        // The message arrives in the EXTRA_NDEF_MESSAGES array of an NDEF_DISCOVERED intent.
        Robolectric.buildActivity(NFCactivity.class, new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message})).setup();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signInStoresTheUserAndTheirCards() throws Exception {
        String link = sharedLink();
        // Wiping local cards and preferences means the card and credentials checked below can only
        // come from the sign-in.
        cc.clearTables();
        preferences.edit().clear().apply();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editTextEmail, "dan@mail.example");
        type(login, R.id.editTextPassword, "wrong");
        login.findViewById(R.id.buttonLogin).performClick();
        // The reply arrives off the main thread, so the toast is awaited before it is checked, and
        // no screen is expected to open after bad credentials.
        Cards.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid credentials.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.editTextPassword, "danpass");
        login.findViewById(R.id.buttonLogin).performClick();
        // peekNextStartedActivity leaves the intent queued, so the assertion's get can still take
        // it.
        Cards.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals("", preferences.getString("TOKEN", ""));
        assertNotEquals("", preferences.getString("USER_NAME", ""));
        Card card = cc.getAllCards().get(0);
        // The card comes back from the service with the link it was shared under and is stored as
        // synced.
        assertEquals(link, card.getSharedURL());
        assertEquals("Ann Lee", card.getName());
        assertTrue(cc.getAllUnsyncedCards().isEmpty());
    }

    @Test
    public void forgotPasswordAsksTheServiceOnlyForAValidEmail() throws Exception {
        ActivityForgetPassword forgot = Robolectric.buildActivity(ActivityForgetPassword.class).setup().get();
        forgot.findViewById(R.id.buttonForgetPassword).performClick();
        // Empty and malformed emails are refused before any request, so both toasts are already
        // shown without waiting.
        assertEquals("Email should not be empty", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.editTextRegistrationemail, "cat@mail");
        forgot.findViewById(R.id.buttonForgetPassword).performClick();
        assertEquals("Email is invalid", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());

        // An uppercase letter and a hyphen in the domain must still pass validation.
        type(forgot, R.id.editTextRegistrationemail, "cat@Mail-1.example");
        forgot.findViewById(R.id.buttonForgetPassword).performClick();
        Cards.await(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An email with a confirmation link"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changedPasswordSignsIn() throws Exception {
        signIn("bob@mail.example", "bobpass");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.editTextOldpassword, "bobpass");
        type(change, R.id.editTextpasswordOne, "newpass");
        type(change, R.id.editTextpasswordsecond, "other");
        change.findViewById(R.id.buttonChangepassword).performClick();
        // A mismatch between the two new passwords is caught on the screen, before any request.
        assertEquals("New password does not match", ShadowToast.getTextOfLatestToast());

        type(change, R.id.editTextpasswordsecond, "newpass");
        change.findViewById(R.id.buttonChangepassword).performClick();
        // The screen finishes once the service accepts the change.
        Cards.await(change::isFinishing);
        assertEquals("Password reset successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(200, signIn("bob@mail.example", "newpass").getInt("response_code"));
        // After the change, the old password is refused with 202.
        assertEquals(202, signIn("bob@mail.example", "bobpass").getInt("response_code"));
    }

    @Test
    public void aSharedLinkStoresTheCardOnce() throws Exception {
        String link = sharedLink();
        // The same link is opened twice. The first time stores the received card, the second finds
        // it already stored and toasts, and both times go on to the dashboard.
        for (int i = 0; i < 2; i++) {
            Dashboard dashboard = Robolectric.buildActivity(Dashboard.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
            Cards.await(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
            assertEquals(DashboardActivity.class.getName(),
                    shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("Card already exist.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cc.getAllReceivedCards().size());
        // The received card's id is the last path segment of the link.
        assertEquals(Uri.parse(link).getLastPathSegment(), cc.getAllReceivedCards().get(0).getId());
    }

    @Test
    public void aScannedCodeStoresTheCard() throws Exception {
        String link = sharedLink();
        // The package manager is made to report a camera before the decoder is set up.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        DecoderActivity decoder = Robolectric.buildActivity(DecoderActivity.class).setup().get();
        // Calls the decoder's callback directly with the link text, with null for the points
        // argument.
        decoder.onQRCodeRead(link, null);
        Intent result = shadowOf(decoder).getNextStartedActivity();
        assertEquals(link, result.getStringExtra("STRING_I_NEED"));

        // The decoder's result intent carries the text as STRING_I_NEED, which the result screen
        // fetches and stores.
        Robolectric.buildActivity(ActivityResultQR.class, result).setup().get();
        Cards.await(() -> !cc.getAllReceivedCards().isEmpty());
        assertEquals(Uri.parse(link).getLastPathSegment(), cc.getAllReceivedCards().get(0).getId());

        // Text that is not a card link ends with the screen finishing and a generic error toast.
        ActivityResultQR notACard = Robolectric.buildActivity(ActivityResultQR.class,
                new Intent().putExtra("STRING_I_NEED", "not a card")).setup().get();
        Cards.await(notACard::isFinishing);
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBeamedLinkStoresTheCardAndTheOwnLinkIsBeamed() throws Exception {
        String link = sharedLink();
        beam(link);
        Cards.await(() -> !cc.getAllReceivedCards().isEmpty());
        assertEquals(Uri.parse(link).getLastPathSegment(), cc.getAllReceivedCards().get(0).getId());

        NFCactivity sender = Robolectric.buildActivity(NFCactivity.class,
                new Intent().putExtra("CARDURL", link)).setup().get();
        // When beaming out, the first record's payload is expected to hold the bytes of the
        // CARDURL extra unchanged.
        assertEquals(link, new String(sender.createNdefMessage(null).getRecords()[0].getPayload()));
    }

    @Test
    public void aBeamedCardThatCantBeStoredOrReadSaysSo() throws Exception {
        String link = sharedLink();
        // Storing the received card first makes the save after the beam fail, and the progress
        // dialog is expected to be dismissed.
        cc.insertReceivedCard(Cards.card(Uri.parse(link).getLastPathSegment()));
        beam(link);
        Cards.await(() -> "Unable to save card".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a card that the service holds without its fields
        signIn("dan@mail.example", "danpass");
        String id = UUID.randomUUID().toString();
        // dan posts a card that has only its id, so fetching it gives a reply the app cannot read
        // as a card.
        new RequestCalling(context).postSyncData("{\"data\":[{\"cardid\":\"" + id + "\"}]}",
                AppConfig.POST_CARDINFO, "");
        signIn("eve@mail.example", "evepass");
        // The link has the shape the service gives: its base URL, a slash and the card id.
        beam(System.getProperty("cardservice.url") + "/" + id);
        Cards.await(() -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void syncStoresTheShareLinkThatAnotherUserFetches() throws Exception {
        String link = sharedLink();
        // A share link is expected to be the service's base URL followed by a slash and the card
        // id.
        assertEquals(System.getProperty("cardservice.url") + "/" + cc.getAllCards().get(0).getId(), link);
        HttpURLConnection get = (HttpURLConnection)
                new URL(AppConfig.GET_CARD + Uri.parse(link).getLastPathSegment()).openConnection();
        // The token, which is now eve's, goes in the X-Authorization header.
        get.setRequestProperty("X-Authorization", preferences.getString("TOKEN", ""));
        // The \A delimiter makes the Scanner return the whole body as one token.
        JSONObject reply = new JSONObject(new Scanner(get.getInputStream()).useDelimiter("\\A").next());
        JSONObject card = reply.getJSONObject("data").getJSONObject("shareData");
        assertEquals("Ann Lee", card.getString("name"));
        // A tagline containing + and & checks that the sync encodes the text, so it is stored
        // unchanged.
        assertEquals("Design + build & ship", card.getString("companytagline"));
    }

    @Test
    public void registrationKeepsTheServicesReply() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Registration registration = new Registration(activity, "secret", "new@mail.example");
        // get waits for the background work. Awaiting FINISHED then idles the looper until
        // onPostExecute has run, and the last idle runs anything it posted.
        registration.execute(AppConfig.URL_REGISTER).get();
        Cards.await(() -> registration.getStatus() == AsyncTask.Status.FINISHED);
        shadowOf(Looper.getMainLooper()).idle();
        // A successful registration shows no toast, and the new account can sign in.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(200, signIn("new@mail.example", "secret").getInt("response_code"));
    }

    @Test
    public void postSyncData1PostsTheJsonAndGivesTheFirstLineOfTheReply() throws Exception {
        // An empty body sent to the login URL is refused with 202, and postSyncData1 returns the
        // reply's first line.
        String line = new RequestCalling(context).postSyncData1("", AppConfig.URL_LOGIN, "");
        assertEquals(202, new JSONObject(line).getInt("response_code"));

        String[] body = new String[1];
        // Port 0 lets the system pick a free port, and the handler keeps the request body for the
        // check below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            body[0] = new Scanner(exchange.getRequestBody()).useDelimiter("\\A").next();
            // A length of 0 sends the reply chunked, and closing the exchange ends it with an
            // empty body.
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
        });
        server.start();
        String json = "{\"data\":[{\"cardid\":\"c1\"}]}";
        new RequestCalling(context).postSyncData1(json, "http://127.0.0.1:" + server.getAddress().getPort(), "");
        server.stop(0);
        // The JSON is sent as a form field named data, URL-encoded as UTF-8.
        assertEquals("data=" + URLEncoder.encode(json, "UTF-8"), body[0]);
    }
}
