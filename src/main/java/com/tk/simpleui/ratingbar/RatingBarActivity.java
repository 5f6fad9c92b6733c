/*
 * Shows the rating bar from activity_ratingbar and reports each tap-chosen rating in a short
 * toast.
 */
package com.tk.simpleui.ratingbar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.tk.simpleui.R;

public class RatingBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ratingbar);
        TRatingbar ratingbar = (TRatingbar) findViewById(R.id.ratingbar);
        // The listener fires only from taps, and it receives the whole-star value already clamped
        // to 1 through the star count.
        ratingbar.setOnRatingListener(new TRatingbar.RatingListener() {
            @Override
            public void onRatingChanged(int rating) {
                Toast.makeText(RatingBarActivity.this, rating+"星",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
