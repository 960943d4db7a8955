package com.quamera.enets.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.quamera.enets.R;

/**
 * Base class for the ENETS SDK activities; sets up the basic layout and toolbar.
 */

public abstract class ENETSBasicActivity extends AppCompatActivity{

    /**
     * Subclasses inherit the activity_basic layout with its toolbar already installed as the
     * support action bar. This class never calls initComponents itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * The implementation of this method should initialise all the visual components
     * of the class itself.
     * e.g. certain text views to be hidden/displayed
     */
    public abstract void initComponents();

}
