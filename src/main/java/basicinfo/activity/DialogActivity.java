package basicinfo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import basicinfo.R;

/**
 * Dialog-themed notice that the network is unavailable; OkHttpHelper starts it instead of a
 * request.
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_dialog_activity);
        // OK only finishes this activity. Nothing is returned to the starter and no request is
        // retried.
        findViewById(R.id.basic_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
