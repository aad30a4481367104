/*
 * Builds the earn-points screen. populateViews fills three reward labels from the redeem
 * parameters held by the wallet repository, then attaches click handlers to four buttons and loads
 * a banner ad. The profile button opens ProfilePage, the app button loads an interstitial ad and
 * shows it from its load callback, the friends button shares a referral message through the system
 * chooser, and the task button opens an offers web page. onCreateView inflates the layout, creates
 * the preference helper and calls populateViews, so every view lookup and listener setup happens
 * once per created view.
 */
package com.quareto.custo.EarnModule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valratix.viewtab.BaseFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quareto.custo.AppConfig;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.ProfilePage;
import com.quareto.custo.R;
import com.quareto.custo.UserSession;

import java.util.ArrayList;

public class OfferList extends BaseFragment {

    private Button profileButton ;
    private Button appButton;
    private Button friendsButton;
    PreferenceHelper preferences;

    private ScrollView scrollView;

    private AdView adView;
    /**
     * Replaced by a fresh instance on every app-button click, and showInterstitial reads whatever
     * instance is current, so showInterstitial must not run before the first click has set it.
     */
    InterstitialAd interstitialAd;

    public void populateViews(View v)
    {


        TextView t=(TextView)v.findViewById(R.id.textView121);
        TextView t1=(TextView)v.findViewById(R.id.textView3);
        TextView t2=(TextView)v.findViewById(R.id.textView4);
        scrollView = (ScrollView)v.findViewById(R.id.scrollView);
        scrollView.fullScroll(scrollView.FOCUS_DOWN);

        // Indexes 3, 4 and 5 hold the point values for the three offers, hence the check for at
        // least six entries. Example: a null list or a list of five entries falls back to the
        // fixed texts 5, 5 and up to 20 points.
        ArrayList<String > rowValues = WalletListAcivity.walletRepository.getRedeemParameters(getActivity());
        if (rowValues!=null && rowValues.size()>=6)
        {
            String s = rowValues.get(3).toString();
            t.setText("Earn "+s+" Points");
            s = rowValues.get(4).toString();
            t1.setText("Earn "+s+" Points");
            s = rowValues.get(5).toString();
            t2.setText("Earn Up To "+s+" Points");
        }else{
            t.setText("Earn 5 Points");
            t1.setText("Earn 5 Points");
            t2.setText("Earn Up To 20 Points");
        }

        profileButton=(Button) v.findViewById(R.id.profile);
        appButton=(Button) v.findViewById(R.id.app);
        friendsButton=(Button) v.findViewById(R.id.Friends);
        Button task = (Button) v.findViewById(R.id.completeTask);
        // Capture button clicks

        profileButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                Intent myIntent = new Intent(getActivity(), ProfilePage.class);
                startActivity(myIntent);
            }
        });

        appButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // Each click builds a new request and a new ad object, and the listener below
                // shows the ad once loading succeeds, so the user does not need a second tap.
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd = new InterstitialAd(getActivity());
                // Insert the Ad Unit ID
                interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

                interstitialAd.loadAd(adRequest);

                // Prepare an Interstitial Ad Listener
                interstitialAd.setAdListener(new AdListener() {
                    // Runs once loading finishes, and showInterstitial still checks isLoaded
                    // before showing.
                    public void onAdLoaded() {
                        // Show the ad as soon as it has loaded
                        showInterstitial();
                    }
                });

            }
        });

        friendsButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // The referral link joins AppConfig's prefix and host with the current
                // UserSession.userId, so the shared link carries the sharer's id to the refer
                // endpoint.
                String referCode = "Hi, I found out this amazing app 'custo' which lets me manage all my purchases and reach out to companies," +
                        " And i can earn rewards also, Please download from "+ AppConfig.httpPrefix + AppConfig.baseHost+"companyadmin/api/refer.php?id="+ UserSession.userId;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, referCode);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Custo");
                // The chooser lets the user pick the receiving app for the plain-text message and
                // subject.
                getActivity().startActivity(Intent.createChooser(sendIntent, "Share Your Code"));
            }
        });

        task.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // Any exception from starting the view activity, for example when no app can
                // handle the link, is caught here and the click then does nothing.
                try {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.offers-partner.example"));
                    startActivity(myIntent);
                }
                catch(Exception exception)
                {
                }
            }
        });

        // Runs last, after all labels and listeners are set on the same root view.
        loadBannerAd(v);
    }

    // Shows the interstitial if it has finished loading.
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Always sends the ad request, then shows the banner only when ConnectionChecker reports a
     * connection. GONE rather than INVISIBLE removes the banner's space from the layout while
     * offline.
     */
    public void loadBannerAd(View rootView)
    {

        adView = (AdView)rootView.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        if(com.quareto.custo.internetconeection.ConnectionChecker.isConnected(getActivity())){
            adView.setVisibility(View.VISIBLE);
        }
        else{
            adView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("Tab group", "onActivityCreated called - MyGroupFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.activity_demo, container, false);


        preferences = new PreferenceHelper(getActivity());

        final int flexibleSpaceImageHeight = getActionBarHeight()+80;
        final LayoutInflater pad = inflater;
        final View flexibleSpace = pad.inflate(R.layout.padding, null);

        flexibleSpace.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, flexibleSpaceImageHeight));

        // Fills and wires the freshly inflated view before it is returned, so the fragment never
        // shows the layout's default texts or buttons without listeners.
        populateViews(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("Tab group", "onDestroyView called - MyGroupFragment");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("Tab group", "onDetach called - MyGroupFragment");
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }
}
