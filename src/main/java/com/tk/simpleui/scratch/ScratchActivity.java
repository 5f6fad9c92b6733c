/*
 * Shows the scratch card layout and shows a short toast once ScratchView reports that enough of
 * its cover has been scratched away; the again handler starts a new round.
 */
package com.tk.simpleui.scratch;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.tk.simpleui.R;

public class ScratchActivity extends AppCompatActivity {

    private ScratchView scratchView;

    /**
     * Takes a View so it can serve as a click handler; reset clears the scratched path and brings
     * back the opaque cover.
     */
    public void again(View view) {
        scratchView.reset();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);
        scratchView = (ScratchView) findViewById(R.id.scratch_view);
        scratchView.setOnScratchListener(new ScratchView.OnScratchListener() {
            @Override
            public void onScratchCompleted() {
                Toast.makeText(ScratchActivity.this, "恭喜，中奖了!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
