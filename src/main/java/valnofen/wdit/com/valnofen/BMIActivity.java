/*
 * Collects height and weight as text, checks that each is non-blank and numeric, and passes both
 * raw strings to BMIResultActivity as the extras "sgStr" and "tzStr". Validation stops at the
 * first failing field, shows a toast and starts nothing. The back button finishes the screen and
 * plays the exit animation.
 */
package valnofen.wdit.com.valnofen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

public class BMIActivity extends AppCompatActivity {
    private TextView submitView;
    private EditText sgView, tzView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi);
        setCustomActionBar();
        initView();
    }

    /**
     * Replaces the action bar's title area with an inflated custom layout and sets its title text;
     * the home icon and default title are hidden so only the custom view shows.
     */
    private void setCustomActionBar() {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_layout, null);
        TextView titleView = mActionBarView.findViewById(R.id.title);
        titleView.setText("BMI测量");
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setCustomView(mActionBarView, lp);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
    }

    private void initView() {
        View backView = findViewById(R.id.backbutton);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                AAnim.ActivityFinish(BMIActivity.this);
            }
        });
        sgView= findViewById(R.id.sgView);
        tzView= findViewById(R.id.tzView);
        submitView= findViewById(R.id.submitView);
        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The blank check trims, but isDouble below gets the untrimmed text, so input such
                // as " 170" passes this check and is then rejected as not numeric.
                if(sgView.getText().toString()==null|| "".equals(sgView.getText().toString().trim())){

                    T.toast("身高不能为空");
                    return;
                }
                if(!isDouble(sgView.getText().toString())){

                    T.toast("请输入整数或者浮点数");
                    return;
                }
                if(tzView.getText().toString()==null|| "".equals(tzView.getText().toString().trim())){

                    T.toast("体重不能为空");
                    return;
                }
                if(!isDouble(tzView.getText().toString())){

                    T.toast("请输入整数或者浮点数");
                    return;
                }

                // The strings are sent unparsed; BMIResultActivity parses them with
                // Double.parseDouble and relies on the checks above to succeed.
                Intent intent=new Intent(BMIActivity.this,BMIResultActivity.class);
                intent.putExtra("sgStr",sgView.getText().toString());
                intent.putExtra("tzStr",tzView.getText().toString());
                BMIActivity.this.startActivity(intent);
                // Called after startActivity so the override applies to the transition just
                // started.
                AAnim.ActivityStartAnimation(BMIActivity.this);
            }
        });
    }

    /**
     * Examples: "170", "1.75", "175.", ".5" and "+60" match; "1e3", "1,75" and " 170" do not.
     * Every accepted form is also accepted by Double.parseDouble.
     */
    private boolean isDouble(String str){
        if (null == str || "".equals(str)) return false;
        // optional sign, then digits with an optional fraction, or a bare fraction
        Pattern pattern = Pattern.compile("^[-\\+]?(\\d+(\\.\\d*)?|\\.\\d+)$");
        return pattern.matcher(str).matches();
    }
}
