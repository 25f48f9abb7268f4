/*
 * Screen that shows a fixed error message and a restart button, which relaunches MainActivity as a
 * new task and closes this screen.
 */
package shop.snapkirana.b2b_demo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import shop.snapkirana.b2b_demo.handler.CrashHandler;
import shop.snapkirana.s244_myfamilymart.R;

public class CrashScreen extends AppCompatActivity {

    TextView messageView;
    Button restartButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A CrashHandler for this activity becomes the default handler for the whole process
        // before the layout is set. Any thread without its own uncaught-exception handler then
        // reports to it, including a failure while this screen is being built.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_crash_screen);

        Log.d("YTagY Crash", "In CrashScreen");

        restartButton=(Button)findViewById(R.id.restart_btn);
        messageView=(TextView)findViewById(R.id.msg_tv);

        messageView.setText("Technical error occurred.\nSorry for the inconvenience.\nWe will fix the problem.\n\nKindly restart the app.\n");

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // relaunch
                Intent intent = new Intent(CrashScreen.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK clears every activity already in the task, so
                // pressing back after the restart cannot return to this screen or the screens
                // before it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("login","login");
                startActivity(intent);
                finish();
            }
        });
    }
}
