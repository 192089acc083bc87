/*
 * Builds the home screen: it loads an interstitial and a native ad, lists promoted apps, and opens
 * ChooesActivity from the start card. The promoted-app and banner lists live in static fields, so
 * they outlive this activity. When either list is already filled, the screen reuses it and may
 * show the interstitial. Otherwise GetMore posts the package name to the URL returned by the
 * native MoreApp and fills both lists from the JSON reply. That reply also sets the stored API
 * URL, the HideWebSeries flag, and whether an update or privacy prompt appears. Back opens
 * ActivityMoreAppAds, and only its OK result finishes this screen.
 */
package com.talteno.webseries.freemovie.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talteno.webseries.freemovie.R;
import com.talteno.webseries.freemovie.adapter.DevelopMoreAppAdapter;
import com.talteno.webseries.freemovie.admodel.BannerAd;
import com.talteno.webseries.freemovie.admodel.NativeView;
import com.talteno.webseries.freemovie.admodel.fullads;
import com.talteno.webseries.freemovie.admodel.loadads;
import com.talteno.webseries.freemovie.extra.Preference;
import com.talteno.webseries.freemovie.model.MoreAppModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHome extends AppCompatActivity {
    RecyclerView rvMoreapp;
    /**
     * ActivityMoreAppAds builds its list from this same instance. Only GetMore fills it, and it
     * clears the list first, so a repeat fetch adds no duplicates.
     */
    public static ArrayList<MoreAppModel> arrayMore=new ArrayList<>();
    /**
     * Filled next to arrayMore from the "bannerAds" array; if this list alone is non-empty,
     * onCreate still skips the fetch.
     */
    public static ArrayList<BannerAd> arrayBanner=new ArrayList<>();
    /**
     * Replaced with the server's "hidewebseries" string on every reply that gets past the first
     * keys; stays "1" until then.
     */
    public static String HideWebSeries="1";
    String MainDataUrl="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The interstitial starts loading before the branch below so that it can be shown at once
        // when cached lists exist.
        fullads.getInstance().loadintertialads(ActivityHome.this);
        rvMoreapp=findViewById(R.id.rvMoreapp);
        rvMoreapp.setLayoutManager(new GridLayoutManager(this,1));
        // Cached lists mean a fetch already ran in this process, so no network call is made; the
        // interstitial is shown only while Preference.FbAdsFirstTme is false.
        if (arrayMore.size()>0||arrayBanner.size()>0){

            if (!Preference.FbAdsFirstTme){
                fullads.getInstance().showad(ActivityHome.this, new fullads.MyCallbackfinal() {
                    @Override
                    public void callbackCallfinal() {
                    }
                });
            }

            DevelopMoreAppAdapter developMoreAppAdapter=new DevelopMoreAppAdapter(ActivityHome.this,arrayMore);
            rvMoreapp.setAdapter(developMoreAppAdapter);
        }else {
            // With no cached data and loadads reporting a VPN, nothing is fetched and the list
            // stays without an adapter.
            if (!loadads.getInstance().isvpn(ActivityHome.this)){
                GetMore();
            }
        }
        findViewById(R.id.cvStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityHome.this,ChooesActivity.class));
            }
        });
        // The native ad is requested on every creation, whichever branch ran above.
        LoadNativeAds();
        
    }
    
    /**
     * Asks NativeView for one native ad view with the fb_native placement id. On success the
     * container is emptied first, so repeated loads never stack ads; failure and close leave the
     * container as it was.
     */
    public void LoadNativeAds(){
        LinearLayout rl_adview = findViewById(R.id.rl_adview);
        NativeView.getInstance().NativeAds(ActivityHome.this, 1, getString(R.string.fb_native), new NativeView.MyCallback() {
            @Override
            public void callbackCallSuccess(View mNativeAdView) {
                rl_adview.removeAllViews();
                rl_adview.addView(mNativeAdView);

            }

            @Override
            public void callbackCallFail(String error) {

            }

            @Override
            public void callbackCallClose() {

            }
        });
        
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }
    
    
    public void GetMore(){
        // This dialog cannot be cancelled, so it blocks the screen until a callback dismisses it;
        // each of the four handlers below dismisses it first.
        final ProgressDialog dialog = new ProgressDialog(ActivityHome.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The server picks its reply by this app's package name.
        params.put("package",getPackageName());
        client.post(MoreApp(), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();

                try {
                    arrayMore.clear();
                    arrayBanner.clear();
                    JSONObject jMainobject=response.getJSONObject("data");
                    String update_status=jMainobject.getString("update_status");
                    String api_url=jMainobject.getString("api_url");
                    String redirect_url=jMainobject.getString("redirect_url");
                    HideWebSeries=jMainobject.getString("hidewebseries");
                    String Webseries="";
                    // An empty api_url falls back to the native WebSeriesMainExtra value; any
                    // non-empty value is stored as it is.
                    if (api_url.equalsIgnoreCase("")){
                        Webseries=WebSeriesMainExtra();
                    }else{
                        Webseries=api_url;
                    }
                    SharedPreferences sharedPreferences = getSharedPreferences("webUrl", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("ppa", Webseries);
                    // commit writes synchronously, so the URL is saved before any update dialog
                    // can send the user to the store and finish this activity.
                    editor.commit();
                    // update_status 1 offers an optional update, 2 forces it
                    if (update_status.equalsIgnoreCase("1")||update_status.equalsIgnoreCase("2")){
                        AlertDialog.Builder b = new AlertDialog.Builder(ActivityHome.this);
                        b.setTitle("Update App");
                        b.setMessage("Please Update App and Enjoy New Functionality");
                        // With status "2" the dialog cannot be cancelled, and the block below
                        // omits "Try Later", so OK is the only way out.
                        b.setCancelable(!update_status.equalsIgnoreCase("2"));
                        b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                try {
                                    // The market scheme is tried first, with redirect_url as the
                                    // package id; if no app handles it, the web store page opens
                                    // instead. In both cases this activity then finishes.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + redirect_url))
                                    );
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + redirect_url))
                                    );
                                }
                                finish();
                            }
                        });
                        if (!update_status.equalsIgnoreCase("2")){
                            b.setNegativeButton("Try Later", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SharedPreferences sharedPreferences = getSharedPreferences("Prnacy", MODE_PRIVATE);
                                    boolean pp = sharedPreferences.getBoolean("pp", false);
                                    // The privacy popup shows only while "pp" in "Prnacy" is still
                                    // false; only btnInstall in ShowPrivacy sets it to true.
                                    if (!pp){
                                        ShowPrivacy();
                                    }
                                }
                            });
                        }
                        b.show();
                    }else {
                        // With no update prompt, the privacy check runs at once instead of waiting
                        // for "Try Later".
                        SharedPreferences privacyPreferences = getSharedPreferences("Prnacy", MODE_PRIVATE);
                        boolean pp = privacyPreferences.getBoolean("pp", false);
                        if (!pp){
                            ShowPrivacy();
                        }
                    }
                    // Each element is mapped by Gson into a model. A missing key or wrong type
                    // jumps to the catch, which skips setting the adapter.
                    JSONArray array =jMainobject.getJSONArray("moreApp");
                    for (int i=0; i < array.length(); i++){
                        JSONObject jObjectmodel=array.getJSONObject(i);
                        MoreAppModel moreAppModel=new Gson().fromJson(jObjectmodel.toString(), MoreAppModel.class);
                        arrayMore.add(moreAppModel);
                    }
                    JSONArray arrayBannerAds =jMainobject.getJSONArray("bannerAds");
                    for (int i=0; i < arrayBannerAds.length(); i++){
                        JSONObject jObjectModels=arrayBannerAds.getJSONObject(i);
                        BannerAd bannerAd=new Gson().fromJson(jObjectModels.toString(), BannerAd.class);
                        arrayBanner.add(bannerAd);
                    }

                    // The adapter is attached only after both arrays have been parsed.
                    DevelopMoreAppAdapter developMoreAppAdapter=new DevelopMoreAppAdapter(ActivityHome.this,arrayMore);
                    rvMoreapp.setAdapter(developMoreAppAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // After a parse failure the privacy check still runs, the same as when no
                    // update is offered.
                    SharedPreferences sharedPreferences = getSharedPreferences("Prnacy", MODE_PRIVATE);
                    boolean pp = sharedPreferences.getBoolean("pp", false);
                    if (!pp){
                        ShowPrivacy();
                    }
                }

            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                dialog.dismiss();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures only close the dialog, with no retry. Because the lists stay empty, the
                // next onCreate fetches again.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.dismiss();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dialog.dismiss();
            }

        });


    }
    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(ActivityHome.this, ActivityMoreAppAds.class), 1001);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            super.onActivityResult(requestCode, resultCode, data);
            // Only RESULT_OK, sent by tvYes, finishes this screen; RESULT_CANCELED from tvNo or
            // the system back button leaves it open.
            if (requestCode == 1001 && resultCode == RESULT_OK) {
                finish();
            }}catch (Exception e){
            e.printStackTrace();
        }
        
       
    }
    /**
     * Shows the disclaimer layout as a full-screen, focusable popup. btnInstall records consent,
     * while btnCacel only dismisses, so the popup returns the next time the check runs. Any
     * exception while building it is printed and swallowed.
     */
    private void ShowPrivacy() {
        try {
            LayoutInflater layoutInflater
                    = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popup_declimer, findViewById(R.id.llMain), true);
            final PopupWindow pw = new PopupWindow();
            pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            pw.setContentView(popupView);
            pw.setFocusable(true);
            pw.setOutsideTouchable(true);
            pw.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            Button btnInstall = popupView.findViewById(R.id.btnInstall);
            Button btnCacel = popupView.findViewById(R.id.btnCacel);
            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        SharedPreferences sharedPreferences = getSharedPreferences("Prnacy", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Stored with commit, so later checks in GetMore skip the popup.
                        editor.putBoolean("pp", true);
                        editor.commit();
                        pw.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            btnCacel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pw.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Supplies the URL that GetMore posts to; implemented in native-lib.
     */
    public native String MoreApp();
    /**
     * Supplies the fallback API URL stored when the server's api_url is empty; implemented in
     * native-lib.
     */
    public native String WebSeriesMainExtra();
    static {
        // Runs in the static initializer, so the native methods are bound before any instance
        // calls them.
        System.loadLibrary("native-lib");
    }
}
