/*
 * Drives PermissionActivity through GameStart and Robolectric shadows and checks where each answer
 * to the storage permission request leads. A grant, whether given in the dialog or held before
 * launch, hands on to StartupActivity, or to TvActivity under the television qualifier. A refusal
 * either keeps the Grant button when the system would show a rationale, or swaps it for a button
 * that opens the app's settings page. Each test reads the activity's view fields and its queue of
 * started intents.
 */
package com.briverio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.dratalor.radiationcityfree.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// the permission gate
public class PermissionActivityTest extends AppTestBase {
    @Test
    public void grantedGoesOnToStartup() throws Exception {
        PermissionActivity activity = GameStart.launchPermission();
        // Tapping Grant shows the image and the permission text and asks for
        // WRITE_EXTERNAL_STORAGE, checked through the last request the shadow saw.
        assertNotNull(activity.img.getDrawable());
        assertEquals(activity.getString(R.string.require_rw_permissions), activity.infoText.getText().toString());
        assertEquals(View.VISIBLE, activity.permissionsBtn.getVisibility());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Takes the dialog's intent off the queue so that the read after the grant finds
        // StartupActivity first.
        shadowOf(activity).getNextStartedActivity(); // the permission dialog

        GameStart.answerPermission(activity, true);

        assertEquals(activity.getString(R.string.starting), activity.infoText.getText().toString());
        // Exactly one activity follows the grant, and the gate finishes.
        assertEquals(StartupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedBeforeGoesOnAtOnce() {
        // With the permission granted before the activity is built, setup alone starts
        // StartupActivity and no button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals(StartupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedWithRationaleAsksAgain() throws Exception {
        PermissionActivity activity = GameStart.launchPermission();
        // Set before the refusal is delivered, because the activity's handling of the refusal is
        // where this test parts from refusedForGoodOpensAppSettings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        GameStart.answerPermission(activity, false);

        assertEquals(View.VISIBLE, activity.permissionsBtn.getVisibility());
        assertEquals(View.INVISIBLE, activity.goToSettingsBtn.getVisibility());
        // startedBy gives null when the next started intent is missing or names no component.
        assertNull(GameStart.startedBy(activity));
    }

    @Test
    public void refusedForGoodOpensAppSettings() {
        PermissionActivity activity = GameStart.launchPermission();
        GameStart.answerPermission(activity, false);
        // With the default rationale answer of false the refusal counts as final: Grant hides and
        // the settings button shows.
        assertEquals(View.INVISIBLE, activity.permissionsBtn.getVisibility());
        assertEquals(View.VISIBLE, activity.goToSettingsBtn.getVisibility());

        activity.goToSettingsBtn.performClick();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is a package: URI built from PACKAGE, which the details settings action uses to
        // pick the app.
        assertEquals("package:" + PACKAGE, settings.getDataString());
    }

    @Test
    @Config(qualifiers = "television")
    public void onTvGoesOnToTvActivity() throws Exception {
        PermissionActivity activity = GameStart.launchPermission();
        GameStart.answerPermission(activity, true);
        assertTrue(GameStart.startedBy(activity) instanceof TvActivity);
    }
}
