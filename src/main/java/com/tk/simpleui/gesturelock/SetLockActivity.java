/*
 * Lets the user draw a gesture on a lock grid whose size and colours are chosen by three buttons,
 * and shows the resulting password string in a toast. Unlike the unlock screen, nothing here is
 * compared or stored: every completed gesture is marked successful. The button handlers only
 * reconfigure the view, so they may be pressed in any order, before or after drawing.
 */
package com.tk.simpleui.gesturelock;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tk.simpleui.R;

public class SetLockActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView passwordText;
    private Button normalButton;
    private Button hardButton;
    private Button hentailButton;
    private GesureLockView lockView;



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_normal:{
                // Uses the same 3x3, 4x4 and 5x5 settings as the matching buttons on the unlock
                // screen, so a pattern drawn here uses the same grid as that level there.
                GesureLockView.GestureConfigBuilder builder = new GesureLockView.GestureConfigBuilder()
                        .setRowCount(3)
                        .setColumnCount(3)
                        .setShowPath(false)
                        .setErrorColor(Color.RED)
                        .setSelectedColor(0xFF1E85D4);
                lockView.applyConfig(builder);
                break;
            }
            case R.id.btn_hard:{
                GesureLockView.GestureConfigBuilder builder = new GesureLockView.GestureConfigBuilder()
                        .setRowCount(4)
                        .setColumnCount(4)
                        .setShowPath(false)
                        .setErrorColor(Color.RED)
                        .setSelectedColor(Color.YELLOW);
                lockView.applyConfig(builder);
                break;
            }
            case R.id.btn_hentail:{
                GesureLockView.GestureConfigBuilder builder = new GesureLockView.GestureConfigBuilder()
                        .setRowCount(5)
                        .setColumnCount(5)
                        .setShowPath(false)
                        .setErrorColor(0xFFBBBBBB)
                        .setSelectedColor(Color.GREEN);
                lockView.applyConfig(builder);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, which would otherwise
        // return null.
        setContentView(R.layout.activity_set_lock);
        passwordText = (TextView)findViewById(R.id.tv_psd);
        normalButton = (Button)findViewById(R.id.btn_normal);
        hardButton = (Button)findViewById(R.id.btn_hard);
        hentailButton = (Button)findViewById(R.id.btn_hentail);
        lockView = (GesureLockView)findViewById(R.id.lock_view);

        normalButton.setOnClickListener(this);
        hardButton.setOnClickListener(this);
        hentailButton.setOnClickListener(this);

        // Every completed gesture is accepted; the toast shows the password string the view
        // produced for it, so the user can read back what they drew.
        lockView.setOnGestureListener(new GesureLockView.OnGestureListener() {
            @Override
            public void onGestureComplete(GesureLockView lockView, String password) {
                Toast.makeText(SetLockActivity.this,password,Toast.LENGTH_SHORT).show();
                lockView.setSuccessGesture();
            }

            @Override
            public void onGestureStart(GesureLockView lockView) {}
        });
    }
}
