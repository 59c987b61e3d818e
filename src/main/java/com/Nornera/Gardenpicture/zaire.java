/*
 * Shows a screen of labels and link images whose text and targets all come from the
 * "samplingobsolete" preferences, with a close button that finishes it. onCreate caches the two
 * URL prefixes and the preferred package, and writes the "liar" value into "ukrainian"; onDestroy
 * writes it again. Each of the eight images reads its own preference key when tapped and passes it
 * to openInStoreApp. openInStoreApp launches the link in the targetPackage app when that app can
 * handle it, and otherwise through fallbackUrl.
 */
package com.Nornera.Gardenpicture;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * Link screen: fills text views from preferences, and each image opens baseUrl plus its own
 * preference value through openInStoreApp.
 */
public class zaire extends AppCompatActivity {

    SharedPreferences prefs;
    String empty;
    /**
     * baseUrl and fallbackUrl are prefixes joined to each image's key value; targetPackage is the
     * app that baseUrl links should open in when it is installed.
     */
    String fallbackUrl, baseUrl, storedValue,targetPackage;

    @Override
    protected void onResume(){
        super.onResume();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawsuit);

        Button bt = findViewById(R.id.raise);
        bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                finish();
            }
        });

        prefs = getSharedPreferences("samplingobsolete",Context.MODE_PRIVATE);

        empty = "";
        fallbackUrl = prefs.getString("subunit",empty);
        baseUrl = prefs.getString("jagadishwara",empty);
        storedValue = prefs.getString("liar",empty);
        targetPackage = prefs.getString("scat",empty);

        prefs = getSharedPreferences("samplingobsolete",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // This is the same write that onDestroy repeats before the screen goes away.
        editor.putString("ukrainian",storedValue);
        editor.apply();


        TextView temp = findViewById(R.id.alex);
        // Each link row pairs its own label with the shared "hoped" text.
        temp.setText(prefs.getString("vice",empty));

        temp = findViewById(R.id.lightning);
        temp.setText(prefs.getString("madrid",empty));

        temp = findViewById(R.id.debuginfo);
        temp.setText(prefs.getString("hoped",empty));

        ImageView trafficImg = findViewById(R.id.level);
        trafficImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The key is read when the image is tapped, not in onCreate, so later preference
                // changes apply. A missing key appends an empty string and opens baseUrl on its
                // own.
                openInStoreApp(zaire.this,prefs.getString("give",empty));
            }
        });

        temp = findViewById(R.id.bound);
        temp.setText(prefs.getString("labelled",empty));

        temp = findViewById(R.id.installs);
        temp.setText(prefs.getString("hoped",empty));

        trafficImg = findViewById(R.id.vikings);
        trafficImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openInStoreApp(zaire.this,prefs.getString("walking",empty));
            }
        });


        temp = findViewById(R.id.alley);
        temp.setText(prefs.getString("reunion",empty));

        temp = findViewById(R.id.riddhiman);
        temp.setText(prefs.getString("hoped",empty));

        trafficImg = findViewById(R.id.staying);
        trafficImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openInStoreApp(zaire.this,prefs.getString("modify",empty));
            }
        });


        temp = findViewById(R.id.vancouver);
        temp.setText(prefs.getString("zealand",empty));

        temp = findViewById(R.id.nate);
        temp.setText(prefs.getString("hoped",empty));

        trafficImg = findViewById(R.id.repayment);
        trafficImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInStoreApp(zaire.this,prefs.getString("including",empty));
            }
        });

        temp = findViewById(R.id.browsers);
        temp.setText(prefs.getString("maadhav",empty));

        temp = findViewById(R.id.charming);
        temp.setText(prefs.getString("hoped",empty));

        trafficImg = findViewById(R.id.outright);
        trafficImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openInStoreApp(zaire.this,prefs.getString("encounters",empty));
            }
        });


        temp = findViewById(R.id.anarchy);
        temp.setText(prefs.getString("scarf",empty));

        temp = findViewById(R.id.relieve);
        temp.setText(prefs.getString("hoped",empty));

        trafficImg = findViewById(R.id.devnarayan);
        trafficImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openInStoreApp(zaire.this,prefs.getString("tenth",empty));
            }
        });


        temp = findViewById(R.id.vidyadhara);
        temp.setText(prefs.getString("although",empty));

        temp = findViewById(R.id.ethnicity);
        temp.setText(prefs.getString("hoped",empty));

        trafficImg = findViewById(R.id.saxon);
        trafficImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openInStoreApp(zaire.this,prefs.getString("buggy",empty));
            }
        });


        temp = findViewById(R.id.lips);
        temp.setText(prefs.getString("udayachal",empty));

        temp = findViewById(R.id.looking);
        temp.setText(prefs.getString("hoped",empty));

        trafficImg = findViewById(R.id.policy);
        trafficImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openInStoreApp(zaire.this,prefs.getString("regents",empty));
            }
        });


        //main content for this activity.
        RelativeLayout mainLL = findViewById(R.id.mainLL);
        mainLL.setBackgroundColor(Color.BLACK);
    }
    @Override
    protected void onPause() {
        super.onPause();

    }

    // Opens the link in the target package's app if installed, otherwise via the fallback URL
    public void openInStoreApp(Context context, String endUrl) {

        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(baseUrl + endUrl));
        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> resolveInfoList= pm.queryIntentActivities(intent, 0);
        boolean flag = false;
        for(ResolveInfo resolveInfo : resolveInfoList) {

            if (resolveInfo.activityInfo.applicationInfo.packageName.equals(targetPackage)) {

                ActivityInfo activityInfo= resolveInfo.activityInfo;
                ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Setting the component makes the intent go only to the matched activity, not to
                // any other handler.
                intent.setComponent(componentName);
                context.startActivity(intent);
                flag = true;
                break;
            }
        }
        if(!flag){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl + endUrl));
            context.startActivity(intent);
        }
    }
    /**
     * Takes a View so it can serve as a click handler that closes the screen.
     */
    public void exits(View view){

        finish();
    }
    @Override
    protected void  onDestroy(){

        // The same "liar" value is written to "ukrainian" before super.onDestroy runs.
        SharedPreferences prefs = getSharedPreferences("samplingobsolete",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ukrainian",storedValue);
        editor.apply();

        super.onDestroy();
    }

}
