/*
 * Lets the user unlock a gesture grid against a preset password. Three buttons pick a level, which
 * sets both the expected pattern from GesturePatterns and the grid size and colours of the lock
 * view, and a fourth button opens SetLockActivity. The mode and password fields tie these
 * together: onClick writes them, and the gesture listener registered in onCreate reads password to
 * judge each completed gesture. onCreate calls updatePasswordText before the listener is set, so
 * password starts as the level 0 pattern.
 */
package com.tk.simpleui.gesturelock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tk.simpleui.R;

public class OpenLockActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView passwordText;
    private Button normalButton;
    private Button hardButton;
    private Button hentailButton;
    private Button setButton;
    private GesureLockView lockView;

    private String password;
    /**
     * Level passed to GesturePatterns; onClick only ever assigns 0, 1 or 2, each of which has a
     * pattern.
     */
    private int mode = 0;

    /**
     * Must run whenever mode changes, because the gesture listener compares against this field
     * rather than recomputing the pattern.
     */
    private void updatePasswordText(){
        password = GesturePatterns.getPattern(mode);
        passwordText.setText("密码：" + password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_normal:{
                mode = 0;
                updatePasswordText();
                // Level 0 pairs its pattern with a 3x3 grid; levels 1 and 2 below use 4x4 and 5x5
                // grids with their own colours, and all three hide the drawn path.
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
                mode = 1;
                updatePasswordText();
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
                mode = 2;
                updatePasswordText();
                GesureLockView.GestureConfigBuilder builder = new GesureLockView.GestureConfigBuilder()
                        .setRowCount(5)
                        .setColumnCount(5)
                        .setShowPath(false)
                        .setErrorColor(0xFFBBBBBB)
                        .setSelectedColor(Color.GREEN);
                lockView.applyConfig(builder);
                break;
            }
            case R.id.btn_set:{
                startActivity(new Intent(OpenLockActivity.this, SetLockActivity.class));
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
        setContentView(R.layout.activity_open_lock);
        passwordText = (TextView)findViewById(R.id.tv_psd);
        normalButton = (Button)findViewById(R.id.btn_normal);
        hardButton = (Button)findViewById(R.id.btn_hard);
        hentailButton = (Button)findViewById(R.id.btn_hentail);
        setButton = (Button)findViewById(R.id.btn_set);
        lockView = (GesureLockView)findViewById(R.id.lock_view);

        normalButton.setOnClickListener(this);
        hardButton.setOnClickListener(this);
        hentailButton.setOnClickListener(this);
        setButton.setOnClickListener(this);

        // Fills password before any gesture can complete, so the comparison in the listener never
        // sees a null field.
        updatePasswordText();

        lockView.setOnGestureListener(new GesureLockView.OnGestureListener() {
            @Override
            public void onGestureComplete(GesureLockView lockView, String password) {
                // Compares against the activity field, not the parameter of the same name; the
                // field holds the pattern for the current mode.
                if(OpenLockActivity.this.password.equals(password)){
                    Toast.makeText(OpenLockActivity.this,"成功解锁",Toast.LENGTH_SHORT).show();
                    // Hands the result back to the view so it can show the success or error state
                    // using the configured colours.
                    lockView.setSuccessGesture();
                }else{
                    Toast.makeText(OpenLockActivity.this,"密码错误",Toast.LENGTH_SHORT).show();
                    lockView.setFailureGesture();
                }
            }

            @Override
            public void onGestureStart(GesureLockView lockView) {}
        });
    }
}
