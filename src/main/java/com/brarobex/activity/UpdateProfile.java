/*
 * Lets the user edit profile fields and send them to a web service, and pick a profile picture
 * from the camera or the gallery. onCreate fills the fields from the UserClass and MemberDetails
 * instances and wires every listener. A date picker writes the birth date to a visible dd/MM/yyyy
 * field and to a hidden yyyyMMdd field. The update button posts the hidden value along with the
 * text fields through Volley, and a success reply leads back to OwnProfile. Picture picking asks
 * for permission first, then starts a camera or gallery intent whose result onActivityResult shows
 * in the round image view.
 */
package com.brarobex.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brarobex.ApplicationClass.MyApplication;
import com.brarobex.R;
import com.brarobex.model.MemberDetails;
import com.brarobex.model.UserClass;
import com.brarobex.popup.PopupCallBackOneButton;
import com.brarobex.popup.PopupClass;
import com.brarobex.services.APIConnector;
import com.brarobex.utility.CustomProgressDialog;
import com.brarobex.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class UpdateProfile extends AppCompatActivity {

    private CircleImageView img_profile;
    private TextView tv_dob_update;
    private FloatingActionButton img_update;
    private ImageView camera_img, gallery_img, img_pick, img_remove, img_edit_profile;
    private Intent intent;
    private Button btn_cancel;
    private Dialog dialog;
    /**
     * The same two codes tag both the permission requests and the activity launches.
     * onRequestPermissionsResult and onActivityResult therefore switch on the same values: 0 for
     * camera, 1 for storage.
     */
    private static final int REQUEST_CAMERA_CODE = 0;
    private static final int REQUEST_STORAGE_CODE = 1;
    private Bitmap bitmap = null;
    private CustomProgressDialog progressDialog;
    private UserClass userClass;
    private MemberDetails memberDetails;
    private EditText et_name, et_email, et_aadhar, et_add, et_phone, et_pan;
    private TextView et_dob;

    private DatePickerDialog.OnDateSetListener profile_dob;
    /**
     * Starts at the current date and time. After a pick it keeps the chosen date, so the picker
     * reopens on that date.
     */
    private Calendar profile_date = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        progressDialog = new CustomProgressDialog(UpdateProfile.this);
        userClass = UserClass.getInstance();
        memberDetails = MemberDetails.getInstance();

        img_edit_profile = findViewById(R.id.img_edit_profile);
        img_update = findViewById(R.id.img_update);
        img_profile = findViewById(R.id.img_profile);
        img_pick = findViewById(R.id.img_pick);

        tv_dob_update = findViewById(R.id.tv_dob_update);
        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_aadhar = findViewById(R.id.et_aadhar);
        et_dob = findViewById(R.id.et_dob);
        et_add = findViewById(R.id.et_add);
        et_phone = findViewById(R.id.et_phone);
        et_pan = findViewById(R.id.et_pan);

        et_name.setText(userClass.getMemberName());
        et_phone.setText(userClass.getPhone());
        et_email.setText(memberDetails.getMEmail());
        et_aadhar.setText(memberDetails.getMAdharNo());
        et_dob.setText(memberDetails.getMDateOfBirth());
        et_add.setText(memberDetails.getMAddress());
        // The hidden field starts as the stored dd/MM/yyyy birth date in the yyyyMMdd form sent.
        String[] stored_dob = memberDetails.getMDateOfBirth().split("/");
        // For example, a stored "12/05/1990" becomes "19900512". If the split does not give three
        // parts, the hidden field keeps the text from the layout.
        if (stored_dob.length == 3) tv_dob_update.setText(stored_dob[2] + stored_dob[1] + stored_dob[0]);

        // monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without
        // adjustment. DateFormat then rewrites both date fields from profile_date.
        profile_dob = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                profile_date.set(Calendar.YEAR, year);
                profile_date.set(Calendar.MONTH, monthOfYear);
                profile_date.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                DateFormat();
            }
        };

        et_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new DatePickerDialog(UpdateProfile.this, profile_dob, profile_date.get(Calendar.YEAR), profile_date.get(Calendar.MONTH),
                        profile_date.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        img_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish removes this screen, so going back from OwnProfile does not return here.
                startActivity(new Intent(UpdateProfile.this, OwnProfile.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        img_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = et_name.getText().toString().trim();
                String email = et_email.getText().toString().trim();
                String aadhar =  et_aadhar.getText().toString().trim();
                // The date is read from the hidden field in yyyyMMdd form, not from the visible
                // dd/MM/yyyy one. Until a date is picked, it holds the stored birth date.
                String dob = tv_dob_update.getText().toString();
                String add = et_add.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String pan =  et_pan.getText().toString().trim();

                // Fields are passed exactly as read, so an empty field is sent as an empty string.
                serviceForProfileUpdate(name,email,aadhar,dob,add,phone,pan);

            }
        });

        img_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("pick...");
                // A new dialog is built on each tap and kept in a field so that onActivityResult
                // can dismiss it once a picture comes back.
                dialog = new Dialog(UpdateProfile.this);
                dialog.setCanceledOnTouchOutside(false);
                // The window is set to fill the screen, anchor at the bottom and animate with
                // DialogAnimation before the content is set and the dialog is shown.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                lp.windowAnimations = R.style.DialogAnimation;
                dialog.getWindow().setAttributes(lp);
                dialog.setContentView(R.layout.custom_dialog);
                dialog.show();

                camera_img = dialog.findViewById(R.id.cameraImage);
                gallery_img = dialog.findViewById(R.id.galleryImage);
                btn_cancel = dialog.findViewById(R.id.btn_cancel);

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                camera_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If the permission is missing, only a request is made here. takePicture
                        // then runs from onRequestPermissionsResult once the permission is
                        // granted.
                        if (ContextCompat.checkSelfPermission(UpdateProfile.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(UpdateProfile.this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA_CODE);
                        } else {
                            takePicture();
                        }
                    }
                });

                gallery_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same flow as the camera: request the permission, or open the gallery at
                        // once if it is already held.
                        if (ContextCompat.checkSelfPermission(UpdateProfile.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(UpdateProfile.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_CODE);
                        } else {
                            openGallery();
                        }
                    }
                });
            }
        });

    }

    /**
     * Sends the edited profile as form fields and shows a popup for every outcome except a reply
     * with no ErrorCode 0 entry. The member code comes from userClass rather than from the
     * parameters.
     */
    private void serviceForProfileUpdate(final String name, final String email, final String aadhar,
                                       final String dob, final String add, final String phone, final String pan) {

        // When there is no connectivity, no request is built and only the connection popup is
        // shown.
        if(Utility.checkConnectivity(UpdateProfile.this)){
            progressDialog.showLoader();
            // The endpoint name says PUT, but the request goes out as a POST whose form body comes
            // from getParams.
            String url = APIConnector.base_URL + "PUT_Member_ProfileUpdate";
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The loader is closed before parsing, so it closes on the success path and
                    // the parse-error path alike.
                    progressDialog.dismissDialog();
                    JSONArray array;
                    try {
                        array = new JSONArray(response);
                        // The body is a JSON array. Each element with ErrorCode 0 shows the
                        // success popup. Other codes show nothing beyond closing the loader; a
                        // parse error shows the network error's message.
                        for (int i = 0; i < array.length(); i++) {
                            // If ErrorCode is missing or not a number, getInt throws
                            // JSONException, which leads to the catch popup.
                            int status = array.getJSONObject(i).getInt("ErrorCode");

                            if (status == 0) {
                                PopupClass.showPopUpWithTitleMessageOneButton(UpdateProfile.this, "Ok", "",
                                        "Profile Successfully Updated",  "", new PopupCallBackOneButton() {
                                            @Override
                                            public void onFirstButtonClick() {

                                                // Confirming the success popup opens OwnProfile and
                                                // finishes this screen.
                                                intent = new Intent(UpdateProfile.this, OwnProfile.class);
                                                startActivity(intent);
                                                finish();
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                                            }
                                        });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        PopupClass.showPopUpWithTitleMessageOneButton(UpdateProfile.this,"Ok","",
                                "Check your Internet Connection","",new PopupCallBackOneButton(){
                                    @Override
                                    public void onFirstButtonClick() {

                                    }
                                });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    progressDialog.dismissDialog();
                    PopupClass.showPopUpWithTitleMessageOneButton(UpdateProfile.this,"Ok","",
                            "Check your Internet Connection","",new PopupCallBackOneButton(){
                                @Override
                                public void onFirstButtonClick() {

                                }
                            });
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    // The hidden yyyyMMdd birth date is sent under the DateofJoin key.
                    map.put("MemberCode", userClass.getMemberCode());
                    map.put("MemberName", name);
                    map.put("email", email);
                    map.put("AADHARNO", aadhar);
                    map.put("Address", add);
                    map.put("Phone", phone);
                    map.put("PAN", pan);
                    map.put("DateofJoin",dob);
                    System.out.println("profile params.."+map);
                    return map;
                }
            };
            // The socket timeout is APIConnector.MY_SOCKET_TIME, with zero retries, so exactly one
            // attempt is made. The backoff multiplier has no effect because there are no retries.
            request.setRetryPolicy(new DefaultRetryPolicy(APIConnector.MY_SOCKET_TIME, 0, 0.0F));
            // Uses the queue held by MyApplication rather than creating a new one for each call.
            RequestQueue requestQueue = MyApplication.getRequestQueue(UpdateProfile.this);
            requestQueue.add(request);
        } else {
            PopupClass.showPopUpWithTitleMessageOneButton(UpdateProfile.this,"Ok","",
                    "Check your Internet Connection","",new PopupCallBackOneButton(){
                        @Override
                        public void onFirstButtonClick() {

                        }
                    });
        }
    }

    public void takePicture() {
        // Because no output URI is given, the camera app returns only a small thumbnail Bitmap in
        // the result's "data" extra, which onActivityResult reads.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, REQUEST_CAMERA_CODE);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_STORAGE_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result skips loading, but the dialog is still dismissed below.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA_CODE) {
                // The thumbnail is also kept in the bitmap field, besides being shown.
                bitmap = (Bitmap) data.getExtras().get("data");
                img_profile.setImageBitmap(bitmap);
                System.out.println("Bitmap..."+bitmap);

            } else if (requestCode == REQUEST_STORAGE_CODE) {
                Bitmap bmp = null;
                if (data != null) {
                    try {
                        bmp = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // If the intent has no data or loading fails, bmp stays null and the shown image
                // stays, as after a cancelled pick.
                if (bmp != null) img_profile.setImageBitmap(bmp);
            }
        }
        // The picker dialog is closed after every result. A screen recreated while the picker app
        // was open has no dialog.
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_CODE: {
                // An empty grantResults array, which occurs when the request is interrupted, is
                // handled like a denial: nothing is launched.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePicture();
                }
                break;
            }
            case REQUEST_STORAGE_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
            }
        }
    }

    /**
     * For example, 5 March 1990 becomes "05/03/1990" in the visible field and "19900305" in the
     * hidden one. Locale.US keeps the digits ASCII, whatever the device locale.
     */
    private void DateFormat() {
        SimpleDateFormat dobFrmt1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        et_dob.setText(dobFrmt1.format(profile_date.getTime()));

        // The hidden field holds the date in the form sent to the service
        SimpleDateFormat dobFrmt = new SimpleDateFormat("yyyyMMdd", Locale.US);
        tv_dob_update.setText(dobFrmt.format(profile_date.getTime()));

    }

    /**
     * Writes profile_date to the hidden field as yyyy/MM/dd, with slashes. This differs from the
     * yyyyMMdd form that DateFormat writes there.
     */
    private void simpleDateFormat() {
        SimpleDateFormat dobFrmt = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        tv_dob_update.setText(dobFrmt.format(profile_date.getTime()));
    }
}
