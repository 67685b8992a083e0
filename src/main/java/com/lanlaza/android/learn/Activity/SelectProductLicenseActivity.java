/*
 * Offers three licence lengths; tapping one stores the choice in the static strLicenseSelected as
 * "1year", "2year" or "3year" and opens SelectStandardActivity with the board name "CBSE". The
 * back control only calls onBackPressed.
 */
package com.lanlaza.android.learn.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.management.ActivitySetup;

public class SelectProductLicenseActivity extends BaseActivity implements ActivitySetup {
    Button txt1YearLicense,txt2YearLicense,txt3YearLicense;
    TextView txtheading;
    RippleView rectback;


    /**
     * A static field, so the choice outlives this activity and can be read through the class after
     * the next screen opens; it is set only when a button is tapped, and stays empty until one is.
     */
    public static String strLicenseSelected = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_product_license);
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
    }

    @Override
    public void referView()
    {
        txt1YearLicense = findViewById(R.id.btn1YearLicense);
        txt2YearLicense = findViewById(R.id.btn2YearLicense);
        txt3YearLicense = findViewById(R.id.btn3YearLicense);
        txtheading = findViewById(R.id.txtheading);
        rectback = findViewById(R.id.rectback);

        txt1YearLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is stored before the next activity starts, so it is already set when
                // that screen is created.
                strLicenseSelected = "1year";
                Intent i = new Intent(SelectProductLicenseActivity.this, SelectStandardActivity.class);
                // All three buttons pass the same board name; only the stored licence string tells
                // the choices apart.
                i.putExtra("board_name", "CBSE");
                startActivityWithAnimation(i);
            }
        });

        txt2YearLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strLicenseSelected = "2year";
                Intent i = new Intent(SelectProductLicenseActivity.this, SelectStandardActivity.class);
                i.putExtra("board_name", "CBSE");
                startActivityWithAnimation(i);

            }
        });

        txt3YearLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strLicenseSelected = "3year";
                Intent i = new Intent(SelectProductLicenseActivity.this, SelectStandardActivity.class);
                i.putExtra("board_name", "CBSE");
                startActivityWithAnimation(i);

            }
        });
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        // Runs after referView in onCreate, which is why txtheading and rectback are already bound
        // here.
        txtheading.setText("Select License");
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
    }

}
