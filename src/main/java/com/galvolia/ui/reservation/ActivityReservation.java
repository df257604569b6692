/*
 * Collects a table booking (date, time, name, mobile and message) and posts it as form fields to
 * the booking endpoint. initView fills name and mobile from the stored user and fills date and
 * time from the current moment. The date and time pickers overwrite those fields in the same
 * formats. Reserve runs checkValidation, which calls reserveTable only when every field is
 * non-empty. A success response shows the server message and clears name, mobile and message, but
 * keeps date and time.
 */
package com.galvolia.ui.reservation;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.ui.base.BaseActivity;
import com.galvolia.utils.wizets.CustomButton;
import com.galvolia.utils.wizets.CustomEdittext;
import com.galvolia.utils.wizets.CustomTextview;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ActivityReservation extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private CustomButton btReserve;
    private CustomTextview tvHeader;
    private CustomEdittext etDate, etTime, etName, etMobile, etMessage;
    private RelativeLayout rl_cart;
    private View line;
    private ImageView iv_back;
    private Calendar calendar;
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        need(R.layout.activity_reservation, mContext);
        initView();
    }

    /**
     * Holds the date last picked in the date dialog, and starts at the current moment. The dialog
     * reopens at this date, and updateLabel formats it. Only year, month and day are ever set
     * here.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Copies the picked date into myCalendar, then relabels the field. monthOfYear is zero-based
     * like Calendar.MONTH, so it passes through unchanged; picking March gives 2, which
     * updateLabel prints as "03".
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    /**
     * Binds the form views, hides the cart icon and the header line, and routes the date, time,
     * reserve and back clicks to onClick. It then prefills the fields.
     */
    private void initView() {
        sharedPref        = SharedPref.getInstance(mContext);
        tvHeader          = findViewById(R.id.tvHeader);
        etDate            = findViewById(R.id.etDate);
        etTime            = findViewById(R.id.etTime);
        etName            = findViewById(R.id.etName);
        etMobile          = findViewById(R.id.etMobile);
        etMessage         = findViewById(R.id.etMessage);
        btReserve         = findViewById(R.id.btReserve);
        line              = findViewById(R.id.line);
        iv_back           = findViewById(R.id.iv_back);
        rl_cart           = findViewById(R.id.rl_cart);
        tvHeader.setTextSize(22);
        rl_cart.setVisibility(View.INVISIBLE);
        line.setVisibility(View.INVISIBLE);
        etTime.setOnClickListener(this);
        btReserve.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        etDate.setOnClickListener(this);

        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        // The user lookup and all four prefills share one try block. If reading the stored user
        // throws, the steps after it are skipped, so date and time stay as the layout set them.
        try {
            etName.setText(sharedPref.getUser("user_response").getData().getUser_name());
            etMobile.setText(sharedPref.getUser("user_response").getData().getUser_mobile());

            // The first text has the same formats as a pick: "MM/dd/yy" and a 24-hour "H:m", e.g.
            // 19:5, whatever the device's locale.
            String s = new SimpleDateFormat("MM/dd/yy", Locale.US).format(currentTime);
            DateFormat df = new SimpleDateFormat("H:m", Locale.US);
            etDate.setText("" + s);
            etTime.setText("" + df.format(currentTime));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.etDate:
                // Opens at myCalendar's date, which is today or the last date picked.
                new DatePickerDialog(mContext, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.etTime:
                pickTime();
                break;
            case R.id.btReserve:
                checkValidation();
                break;
        }
    }

    /**
     * Builds a new Calendar on every call, so the 24-hour dialog always opens at the current hour
     * and minute, not at the last time picked.
     */
    private void pickTime() {

        Calendar myCalender = Calendar.getInstance();
        int hour = myCalender.get(Calendar.HOUR_OF_DAY);
        int minute = myCalender.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                // The field changes only when the picker view is on screen at the time of the
                // callback.
                if (view.isShown()) {
                    myCalender.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    myCalender.set(Calendar.MINUTE, minuteOfHour);
                    // No zero padding: 9 and 5 give "9:5", matching the "H:m" prefill.
                    etTime.setText(hourOfDay + ":" + minuteOfHour);
                }
            }
        };
        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, myTimeListener, hour, minute, true);
        timePickerDialog.setTitle("Choose hour:");
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }

    /**
     * Checks the fields in form order and stops at the first empty one, so only one error shows at
     * a time. For example, with time and name both empty, only the time field gets an error. A
     * field holding only spaces passes.
     */
    private void checkValidation() {

        if (isTextEmpty(etDate, "Date must not be Empty"))
            return;
        if (isTextEmpty(etTime, "Time must not be Empty"))
            return;
        if (isTextEmpty(etName, "Name must not be Empty"))
            return;
        if (isTextEmpty(etMobile, "Mobile must not be Empty"))
            return;
        if (isTextEmpty(etMessage, "Message must not be Empty"))
            return;
        reserveTable();
    }

    private void updateLabel() {
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        etDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Sends the field texts as they stand: booking_date as "MM/dd/yy" and booking_time as unpadded
     * "H:m".
     */
    private void reserveTable() {
        HashMap<String, String> param = new HashMap<>();
        param.put("booking_date", etDate.getText().toString());
        param.put("booking_time", etTime.getText().toString());
        param.put("name", etName.getText().toString());
        param.put("mobile", etMobile.getText().toString());
        param.put("description", etMessage.getText().toString());
        Log.v("MAP", param.toString());

        AndroidNetworking.post("https://api-host.example/api/booking")
                .addBodyParameter(param)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Android's JSONObject.getString coerces a JSON boolean true to
                            // "true", so both a string and a boolean status match.
                            if ("true".equals(jsonObject.getString("status"))) {
                                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                // Date and time are kept, so another booking for the same slot
                                // needs only the personal fields re-entered.
                                etMessage.setText("");
                                etMobile.setText("");
                                etName.setText("");

                            } else {
                                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network or HTTP failure is only logged; the user sees no message.
                        Log.v("BOOK_DETAILS_ERR", "" + anError.getErrorBody());
                    }
                });
    }

    /**
     * A field counts as empty only when its text is exactly ""; it then gets the error mark and
     * the method returns true, which ends the validation.
     */
    private boolean isTextEmpty(CustomEdittext editText, String error) {
        if (editText.getText().toString().equals("")) {
            editText.setError(error);
            return true;
        } else
            return false;

    }
}
