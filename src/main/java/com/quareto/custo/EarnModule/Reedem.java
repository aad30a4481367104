/*
 * Runs a mobile recharge that is paid from wallet points. initViews wires the form, fills the
 * operator list from an embedded JSON array and validates a recharge when the recharge button is
 * tapped. A valid request opens showRechargeDialog, whose confirm button stores a
 * NotificationRecord in the wallet repository and starts RechargeTask. RechargeTask submits the
 * redeem to CustoServer in the background and, on a success status, recomputes the points balance
 * from UserSession.rechargeUnits, saves it to the repository and preferences, updates the wallet
 * label and inserts a wallet entry. Static fields and WalletListAcivity's static rowValues,
 * context and repository carry state between these steps, so validation must set rechargeUnits
 * before the task finishes.
 */
package com.quareto.custo.EarnModule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.viewtab.BaseFragment;
import com.valratix.viewtab.ScrollCallbacks;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quareto.custo.AppConfig;
import com.quareto.custo.CustoServer;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;
import com.quareto.custo.TermConditionWebview;
import com.quareto.custo.UserSession;
import com.quareto.custo.notifications.NotificationRecord;
import com.quareto.custo.notifications.Operator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reedem extends BaseFragment {

    private RadioGroup radioGroup;
    private TextView selfLabel;
    private TextView otherLabel;
    private RadioButton radioSelf;
    private RadioButton radioOther;
    private TextView phoneNoText;
    private TextView prepaidLabel;
    private TextView postpaidLabel;
    private RadioButton radioPrepaid;
    private RadioButton radioPostpaid;
    private EditText mobileInput;
    private TextView operatorText;
    private EditText amountInput;
    private RelativeLayout rechargeButton ;
    /**
     * "0" means prepaid and "1" means postpaid. It is taken from the radio the user checked when
     * the recharge is confirmed.
     */
    public static String rechargeType;
    private String rechargeResponse;
    TextView messageText;
    /**
     * Filled by initViews from the embedded operator JSON, and the operator picker's adapter shows
     * these objects directly.
     */
    ArrayList<Operator> operators = new ArrayList<Operator>();
    private ListView operatorList;
    /**
     * Code of the operator picked in the list dialog. It stays empty until a pick is made, and it
     * is copied into the recharge record on confirm.
     */
    private String operatorCode="";
    /**
     * Set by the recharge button from the input, but only after the number passes the ten-digit
     * check.
     */
    String mobileNumber;
    /**
     * Read from preferences in onCreateView before initViews runs. It prefixes transaction ids and
     * goes into the add-money URL.
     */
    String userId = "";
    /**
     * Set when the user confirms. RechargeTask.onPostExecute reads its message field to compute
     * the new balance, so it must be assigned before the task starts.
     */
    public static NotificationRecord  rechargeRequest;
    public static boolean enabled;
    /**
     * Builds four characters from four Random draws of nextInt(9), so each digit is 0 to 8.
     * Example: draws 4, 0, 7 and 1 give "4071". The loop always runs, so the result is never null.
     */
    public static String generateTransactionId()
    {
        String num = null;
        for(int w = 0;w<=3;w++)
        {
            Random rand = new Random();
            int i = rand.nextInt(9);
            if(num == null)
                num = Integer.toString(i);
            else
                num=num+Integer.toString(i);
        }
        return num;
    }


    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    /**
     * Posts the label update to the UI thread from a new thread, because views may only change
     * there. The update relies on getActivity() being non-null when the thread runs. Example: bal
     * "350" shows "350 pt".
     */
    private void showBalance(final String bal)
    {
        Thread timer = new Thread() {
            public void run () {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WalletListAcivity.pointsText.setText(bal+" pt");
                        }
                    });

                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        timer.start();
    }

    /**
     * amt and number are the validated amount and mobile. The confirm handler reads the amount
     * again from amountInput, which is why the recharge button leaves that field filled when
     * validation succeeds.
     */
    public void showRechargeDialog(int amt,String number)
    {
        final int amount = amt;
        final String mob= number;
        final Dialog dialog = new Dialog(WalletListAcivity.activityInstance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_recharge);
        // Touches outside the dialog do not close it, so only the two buttons can.
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout yes_button = (RelativeLayout) dialog.findViewById(R.id.joinButton);
        // if decline button is clicked, close the custom dialog
        RelativeLayout no_button = (RelativeLayout) dialog.findViewById(R.id.rlCancel);
        // Display the dialog
        dialog.show();
        // if confirmed, close the dialog and start the recharge
        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String amt= amountInput.getText().toString();
                // The transaction id is the user id, the letters TN and four random digits.
                // Example: user 12 gives "12TN4071".
                String tid = userId+"TN"+generateTransactionId();
                // Read again at confirm time, so a change of the prepaid/postpaid radio made after
                // validation is used.
                rechargeType = radioPrepaid.isChecked() ? "0" : "1";
                rechargeRequest= new NotificationRecord(mob,amt,operatorCode, tid,rechargeType);
                // The record is stored before the network call, so it exists locally even when the
                // submit fails.
                WalletListAcivity.walletRepository.insertRedeem(rechargeRequest,getActivity());
                // A new task is created on each confirm, because an AsyncTask instance can execute
                // only once.
                new RechargeTask().execute();
            }});
        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }});
    }

    private class RechargeTask extends AsyncTask<String, String, String> {
        /**
         * Built from the shared WalletListAcivity context when the task object is created, which
         * is on the confirm click.
         */
        private ProgressDialog progressDialog = new ProgressDialog(WalletListAcivity.appContext);

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... params) {
            // The unit value at rowValues[1] is sent to the server together with the user id from
            // preferences. parseInt sits outside the try, so a non-numeric value is not turned
            // into an empty response.
            int unit = Integer.parseInt(WalletListAcivity.rowValues[1]);
            PreferenceHelper phelper = new PreferenceHelper(getActivity());
            String usid = phelper.getString("user_id");
            try {
                rechargeResponse= CustoServer.submitRedeem(WalletListAcivity.appContext,unit,usid);
            } catch (Exception e) {
                // Any submit failure becomes an empty response. When requestOk is true, that empty
                // response fails JSON parsing below and ends in the failure toast.
                rechargeResponse="";
            }
            return rechargeResponse;
        }

        @Override
        protected void onPostExecute(final String message) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // The amount field is cleared only when the progress dialog was still showing.
                    amountInput.setText("");
                }

                String status = "";

                String mess = "";
                String tid = "";
                // "f" from the server marks a failed redeem. In that case, or when requestOk is
                // false, only the failure is shown.
                if (CustoServer.requestOk && !rechargeResponse.equals("f")) {
                    status = "";
                    try {
                        // Expects an object under "recharge" with status, message and
                        // transactionid. Bad JSON or any missing key sets status to "failer",
                        // which the check below treats as a failure.
                        JSONObject json = new JSONObject(rechargeResponse).getJSONObject("recharge");
                        status = json.getString("status");
                        mess = json.getString("message");
                        tid = json.getString("transactionid");
                    } catch (Exception e) {
                        status = "failer";
                        e.printStackTrace();
                    }

                    // The balance update, the transaction row and the toast run only when the
                    // status is "success". Example: 500 pts with
                    // rowValues[1] = 5 gives 100 units; a recharge of 30 leaves 70 units, which is
                    // 350 pts.
                    if (!"success".equalsIgnoreCase(status)) {
                        Toast.makeText(getActivity(), "Recharge failed, your balance is unchanged", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // rechargeUnits was stored by the recharge button's validation as wallet
                    // points divided by rowValues[1]. The new points balance is the remaining
                    // units times that same divisor.
                    int dAmt = UserSession.rechargeUnits - Integer.parseInt(rechargeRequest.message);
                    int p = Integer.parseInt(WalletListAcivity.rowValues[1]);
                    String balance = String.valueOf(dAmt * p);
                    // The new balance goes to the repository, the on-screen label and the "wallet"
                    // preference, and the next validation reads that preference as the wallet
                    // points.
                    WalletListAcivity.walletRepository.updateUserWallet(balance,getActivity());
                    showBalance(balance);

                    PreferenceHelper phelper = new PreferenceHelper(getActivity());
                    phelper.putInt2("wallet",Integer.parseInt(balance));

                    Calendar c = Calendar.getInstance();
                    // Local-time timestamp that is stored with the wallet entry.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String formattedDate = sdf.format(c.getTime());
                    if (status != null && !status.equals("null") && status.equalsIgnoreCase("success")) {
                        // Debit in points, stored with a leading minus. Example: 30 units at
                        // rowValues[1] = 4 give "-120".
                        String rAmt = "-"+String.valueOf(Integer.parseInt(rechargeRequest.message) * p);
                        // tid must be numeric. Otherwise parseInt throws, and the outer catch
                        // shows an error message instead of this toast.
                        WalletListAcivity.walletRepository.insertWalletEntry(Integer.parseInt(tid), rAmt, formattedDate , "2", mess, "", "", "", "other",WalletListAcivity.activityInstance);
                        Toast.makeText(getActivity(), "Recharge successfully done", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Recharge failed, your balance is unchanged", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any exception, including a failed number parse of the balance values, closes the
                // progress dialog and shows a generic error instead of a result.
                progressDialog.dismiss();
                e.printStackTrace();
                Toast.makeText(getActivity(), "Something went wrong while updating your wallet", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Must run after userId is read. WalletListAcivity.rowValues must hold at least three entries,
     * because index 2 is shown as the message text and the click handlers read indexes 0 and 1.
     */
    public void initViews(View view) {

        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);

        selfLabel = (TextView)view.findViewById(R.id.rbSelf);
        otherLabel = (TextView)view.findViewById(R.id.rbOther);

        radioSelf = (RadioButton)view.findViewById(R.id.radio0);
        radioOther = (RadioButton)view.findViewById(R.id.radio2);

        prepaidLabel = (TextView)view.findViewById(R.id.prepaidTv);
        postpaidLabel = (TextView)view.findViewById(R.id.postpaidTv);

        radioPrepaid = (RadioButton)view.findViewById(R.id.prpaidRadioButto);
        radioPostpaid = (RadioButton)view.findViewById(R.id.postpaidRadioButton);

        mobileInput = (EditText)view.findViewById(R.id.mobilenumber);
        operatorText = (TextView)view.findViewById(R.id.Spinneroprator);
        amountInput = (EditText)view.findViewById(R.id.amountrecharge);

        rechargeButton=(RelativeLayout) view.findViewById(R.id.recharge);
        RelativeLayout addMoney=(RelativeLayout) view.findViewById(R.id.addMoney);

        phoneNoText = (TextView)view.findViewById(R.id.phoneNo);
        messageText = (TextView)view.findViewById(R.id.messageTv);

        // The handlers below treat rowValues[0] as the minimum recharge amount and rowValues[1] as
        // the points per unit, while index 2 is shown here as text.
        messageText.setText(WalletListAcivity.rowValues[2]);

        AdView adView = (AdView)view.findViewById(R.id.adViewRedem);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The ad request is always sent. When offline the banner is hidden with GONE, so it takes
        // no space.
        if(com.quareto.custo.internetconeection.ConnectionChecker.isConnected(getActivity())){
            adView.setVisibility(View.VISIBLE);
        }
        else{
            adView.setVisibility(View.GONE);
        }
        operatorText.setText("Select Operator");
        try {
            // Fixed operator table. Each entry becomes an Operator of id, display name and code,
            // and the code becomes operatorCode when that entry is picked.
            String json = "{\"operators_list\":[{\"operatorid\":\"36\",\"operator\":\"Reliance CDMA\",\"code\":\"RCD\"},{\"operatorid\":\"32\",\"operator\":\"MTNL Special Tariff\",\"code\":\"MSP\"},{\"operatorid\":\"33\",\"operator\":\"MTNL Talktime\",\"code\":\"MTL\"},{\"operatorid\":\"34\",\"operator\":\"MTS\",\"code\":\"MTP\"},{\"operatorid\":\"35\",\"operator\":\"Reliance GSM\",\"code\":\"RGM\"},{\"operatorid\":\"41\",\"operator\":\"Tata Docomo GSM Talktime\",\"code\":\"TDC\"},{\"operatorid\":\"37\",\"operator\":\"T24 Mobile Special Tariff\",\"code\":\"TVP\"},{\"operatorid\":\"38\",\"operator\":\"T24 Mobile Talktime\",\"code\":\"T24\"},{\"operatorid\":\"39\",\"operator\":\"Tata Docomo CDMA\",\"code\":\"TIN\"},{\"operatorid\":\"31\",\"operator\":\"Loop Mobile\",\"code\":\"LOM\"},{\"operatorid\":\"30\",\"operator\":\"Idea\",\"code\":\"IDE\"},{\"operatorid\":\"29\",\"operator\":\"BSNL Talktime\",\"code\":\"BST\"},{\"operatorid\":\"46\",\"operator\":\"Vodafone\",\"code\":\"VDF\"},{\"operatorid\":\"45\",\"operator\":\"Videocon Talktime\",\"code\":\"VID\"},{\"operatorid\":\"44\",\"operator\":\"Videocon Special Tariff\",\"code\":\"VSR\"},{\"operatorid\":\"43\",\"operator\":\"UninorTalktime\",\"code\":\"UNI\"},{\"operatorid\":\"42\",\"operator\":\"Uninor Special Tariff\",\"code\":\"UNS\"},{\"operatorid\":\"26\",\"operator\":\"Aircel\",\"code\":\"ACL\"},{\"operatorid\":\"27\",\"operator\":\"Airtel\",\"code\":\"ATL\"},{\"operatorid\":\"28\",\"operator\":\"BSNL Special Tariff\",\"code\":\"BSV\"},{\"operatorid\":\"40\",\"operator\":\"Tata Docomo GSM Special Tariff\",\"code\":\"DSP\"}]}";
            JSONObject obj = new JSONObject(json);
            JSONArray operatorArray = obj.getJSONArray("operators_list");

            for (int i = 0; i < operatorArray.length(); i++) {

                String operatorId = operatorArray.getJSONObject(i).getString("operatorid");
                String operatorName = operatorArray.getJSONObject(i).getString("operator");
                String operatorCode = operatorArray.getJSONObject(i).getString("code");

                operators.add(new Operator(operatorId,operatorName,operatorCode));
            }
        } catch (Exception e) {

        }

        phoneNoText.setText(WalletListAcivity.phoneNumber);

        // Sets the initial recharge type from the radio state in the layout. Confirm sets it
        // again.
        if (radioPrepaid.isChecked())
            rechargeType="0";
        else rechargeType = "1";

            // Fills in the user's own number only when the self radio starts checked and the
            // session has a non-empty mobile.
            if(radioSelf.isChecked() && (UserSession.mobile!=null && !UserSession.mobile.equals("")))
            {
                mobileInput.setText(UserSession.mobile);
            }

        // Tapping a label checks its radio, so each label acts as a larger tap target for its
        // button.
        selfLabel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                radioSelf.setChecked(true);
            }
        });
        otherLabel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                radioOther.setChecked(true);
            }
        });

        prepaidLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                radioPrepaid.setChecked(true);
            }
        });
        postpaidLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                radioPostpaid.setChecked(true);
            }
        });

        // Starts the add-money web page through the activity with request code 2, so the result
        // goes to that activity's onActivityResult and not to this fragment. The URL carries
        // userId as a query parameter.
        addMoney.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if (com.quareto.custo.internetconeection.ConnectionChecker.isConnected(getActivity())) {
                    Intent myIntent =  new Intent(getActivity(), TermConditionWebview.class);
                    myIntent.putExtra("url",AppConfig.httpPrefix+AppConfig.host("rewards-portal.example")+"/companyadmin/api/RechargeWallet/RechargeWallet.php?userid="+userId);
                    myIntent.putExtra("page","Add Money to Recharge");
                    ((WalletListAcivity)WalletListAcivity.appContext).startActivityForResult(myIntent, 2);
                } else {
                    new DialogHelper2(getActivity()).showMessageDialog(getResources().getString(R.string.internet_message));
                }
            }
        });

        operatorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker is an AlertDialog holding a list whose adapter shows each Operator's
                // toString text.
                AlertDialog.Builder builder = new AlertDialog.Builder(WalletListAcivity.appContext);
                LayoutInflater inflater = WalletListAcivity.activityInstance.getLayoutInflater();
                final View customView = inflater.inflate(R.layout.row, null);
                builder.setView(customView);
                TextView t = (TextView)customView.findViewById(R.id.selectopr);
                operatorList = (ListView)customView.findViewById(R.id.lv);
                AlertDialog diaog = builder.create();
                final ArrayAdapter<Operator> adapter = new ArrayAdapter<Operator>(WalletListAcivity.activityInstance,R.layout.spinnertext, operators);
                operatorList.setAdapter(adapter);

                diaog.show();
                // The height is three quarters of the stored screen height, with the integer
                // division done first. Example: 1000 px gives 250 * 3 = 750 px.
                diaog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,((WalletListAcivity.screenHeight/4)*3));
                final AlertDialog finalDiaog1 = diaog;

                operatorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Get the selected item text from ListView
                        String selectedItem = operatorList.getItemAtPosition(position).toString();

                        operatorText.setText(selectedItem);
                        // The clicked item is cast back to Operator to take its code, so the label
                        // text and operatorCode always come from the same entry.
                        Operator op = (Operator)operatorList.getItemAtPosition(position);
                        operatorCode = op.code;
                        finalDiaog1.dismiss();
                    }
                });
            }
        });

        rechargeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                PreferenceHelper phelper = new PreferenceHelper(getActivity());
                // Minimum recharge amount, taken from rowValues[0].
                int p = Integer.parseInt(WalletListAcivity.rowValues[0]);
                    if (mobileInput.length() > 0) {
                        mobileNumber = mobileInput.getText().toString();

                        // Accepts exactly ten digits and nothing else.
                        if(mobileNumber.matches("^[0-9]{10}$")){
                            String opCode = operatorText.getText().toString();
                            // If the label still reads "Select Operator", no operator was picked.
                            if (opCode == null || opCode == "" || opCode.equals("Select Operator")) {
                                showMessage("Please select the operator.");
                            } else {
                                if (amountInput.length() != 0)
                                {

                                    // Only digits are accepted. A digit string too large for int
                                    // makes parseInt throw, amt stays 0, and the minimum-amount
                                    // message appears when the minimum is positive.
                                    if (amountInput.getText().toString().trim().matches("^[0-9]*$") && (!amountInput.getText().toString().trim().equals(""))) {
                                        int pt = phelper.getInt("wallet",0);
                                        int p2 = Integer.parseInt(WalletListAcivity.rowValues[1]);
                                        // Units the user can afford: wallet points divided by
                                        // points per unit. Example: 800 points with rowValues[1] =
                                        // 4 give 200. The value is kept in UserSession for the
                                        // balance update after the recharge.
                                        int rechargeUnit = pt / p2;
                                        UserSession.rechargeUnits = rechargeUnit;
                                        int amt = 0;
                                        try {
                                            amt = Integer.parseInt(amountInput.getText().toString().trim());
                                        }catch (Exception e){

                                        }
                                        // The checks run in this order: balance, minimum, maximum
                                        // of 100, multiple of 10. Example: with 200 units and a
                                        // minimum of 10, 30 passes every check, 25 fails only the
                                        // multiple-of-10 check, 110 fails the maximum and 250
                                        // fails the balance first.
                                        if (amt>rechargeUnit) {
                                            showMessage("Insufficient Balance");
                                        }
                                        else if(amt < p) {
                                            showMessage("Your recharge amount is less than minimum amount \n\n (Minimum amount = " + p+" Rs)");
                                        }else if (amt>100){
                                            showMessage("Your recharge amount is more than maximum amount that is allowed at a time \n\n(Maximum amount = 100 Rs)");
                                        }else if (!(amt % 10 == 0)){
                                              showMessage("Your recharge should be multiple of 10");
                                        }
                                        else {
                                            if(com.quareto.custo.internetconeection.ConnectionChecker.isConnected(getActivity())) {

                                                showRechargeDialog(amt,mobileNumber);
                                            }
                                            else{
                                                new DialogHelper2(getActivity()).showMessageDialog(getResources().getString(R.string.internet_message));
                                            }
                                            // keep the amount, the confirmation dialog reads it
                                            return;
                                        }
                                        // Reached after any failed amount check, so the field is
                                        // cleared for a new entry.
                                        amountInput.setText("");
                                    } else {
                                        amountInput.setText("");
                                        showMessage("Enter valid amount!!");
                                    }
                                } else {
                                    showMessage("Please enter recharge amount (Minimum Amount = Rs " + p + ")");
                                }


                            }
                        } else {
                            showMessage("Enter valid number.");
                        }
                    } else {
                        showMessage("Please enter number.");
                    }

            }
        });



        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing self fills in the session mobile. Choosing other clears the field, but
                // only when a session mobile exists, so a number typed without one stays.
                switch(checkedId){
                    case R.id.radio0:
                        if(UserSession.mobile!=null && !UserSession.mobile.equals("")) {
                            mobileInput.setText(UserSession.mobile);
                        }
                        break;
                    case R.id.radio2:
                        if(UserSession.mobile!=null && !UserSession.mobile.equals("")) {
                            mobileInput.setText("");
                        }
                        break;
                }
            }

        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.redeempage, container, false);

        final int flexibleSpaceImageHeight = getActionBarHeight()+80;
        final LayoutInflater pad = inflater;
        final View flexibleSpace = pad.inflate(R.layout.padding, null);

        // Sets the root view's layout params to full width and a height of the action bar height
        // plus 80.
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, flexibleSpaceImageHeight));

        if (getActivity() instanceof ScrollCallbacks) {
            Bundle args = getArguments();
            int position = 0;

            if (args != null && args.containsKey("ARG_INITIAL_POSITION")) {
                position = args.getInt("ARG_INITIAL_POSITION", 0);
            }
        }

        PreferenceHelper phelper = new PreferenceHelper(getActivity());
        // userId must be set before initViews, whose handlers build the add-money URL and the
        // transaction ids from it.
        userId=phelper.getString("user_id");
        this.initViews(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

}
