/*
 * Blocks startup until WRITE_EXTERNAL_STORAGE is granted, then launches TvActivity on Android TV
 * or StartupActivity elsewhere, and closes itself. onCreate builds the screen in code: a title
 * image, an explanation text, a grant button and a hidden settings button, with the grant button
 * triggering the request. The request result either starts the game, offers the request again, or,
 * once the user has chosen never to be asked again, swaps in the settings button. onResume moves
 * on whenever the permission is already held, including after returning from the settings page.
 */
package com.briverio.game;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratalor.radiationcityfree.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class PermissionActivity extends AppCompatActivity {
    ImageView img;
    RelativeLayout rl = null;
    TextView infoText = null;
    Button goToSettingsBtn = null;
    Button permissionsBtn = null;

    /**
     * Skips the system dialog when the permission is already held. Request code 0 is the value
     * onRequestPermissionsResult checks for.
     */
    void requestPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // If any permission is not allowed by user, request it.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        } else {
            startMainActivity();
        }
    }

    void startMainActivity() {
        Intent mainIntent = GameActivity.IsAndroidTV() ? new Intent(this, TvActivity.class) : new Intent(this, StartupActivity.class);
        startActivity(mainIntent);
        // finishAffinity closes this activity together with any below it in the task, so Back from
        // the next screen does not return here.
        finishAffinity();
    }

    /**
     * Applies both verbs as anchorless rules to a wrap-content layout.
     */
    RelativeLayout.LayoutParams newRlParams(int left, int right) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(left);
        params.addRule(right);
        return params;
    }

    @Override
    protected void onResume() {
        super.onResume();
        int hasWriteExternalStoragePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The isFinishing check keeps the next screen from being started again once this activity
        // is already closing.
        if (hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED && !isFinishing()) {
            startMainActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crashlytics is set up before any view is built, so crashes during layout are reported
        // too.
        Fabric.with(this, new Crashlytics());

        img = new ImageView(this);
        rl = new RelativeLayout(this);
        infoText = new TextView(this);
        goToSettingsBtn = new Button(this);
        goToSettingsBtn.setText("Go To Settings");
        // Stays hidden until a denial without a rationale shows that the system dialog will no
        // longer appear.
        goToSettingsBtn.setVisibility(View.INVISIBLE);
        permissionsBtn = new Button(this);
        permissionsBtn.setText("Grant permissions");
        permissionsBtn.setVisibility(View.VISIBLE);
        img.setImageResource(R.drawable.titletreatment);
        infoText.setText(R.string.require_rw_permissions);

        RelativeLayout.LayoutParams infoTextParams = newRlParams(RelativeLayout.CENTER_IN_PARENT, 0);
        // Margins are in pixels: 100 on each side keeps the centered text away from the screen
        // edges.
        infoTextParams.setMargins(100, 0, 100, 0);
        rl.addView(infoText, infoTextParams);

        RelativeLayout.LayoutParams newParams = newRlParams(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP);
        rl.addView(img, newParams);

        RelativeLayout.LayoutParams permissionsParams = newRlParams(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
        permissionsParams.setMargins(0, 0, 0, 30);
        rl.addView(permissionsBtn, permissionsParams);

        RelativeLayout.LayoutParams goToSettingsParams = newRlParams(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);
        goToSettingsParams.setMargins(0, 0, 100, 30);
        rl.addView(goToSettingsBtn, goToSettingsParams);

        RelativeLayout.LayoutParams knownParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(rl, knownParams);

        permissionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
            }
        });

        goToSettingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this package's application details page in Settings, where the user can
                // grant the permission by hand. NO_HISTORY keeps that page from staying in the
                // back stack, and onResume picks up the grant on return.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty grantResults array, which occurs when the request is interrupted, is treated
        // like a denial.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            infoText.setText(R.string.starting);
            permissionsBtn.setVisibility(View.INVISIBLE);
            goToSettingsBtn.setVisibility(View.INVISIBLE);
            startMainActivity();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // User refused to grant permission again. Retry the request.
                permissionsBtn.setVisibility(View.VISIBLE);
                goToSettingsBtn.setVisibility(View.INVISIBLE);
            } else {
                // User refused to grant permission and set the never ask again. Handle and redirect to settings screen.
                permissionsBtn.setVisibility(View.INVISIBLE);
                goToSettingsBtn.setVisibility(View.VISIBLE);
            }
        }
    }
}
