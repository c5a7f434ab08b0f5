/*
 * Reads height and weight strings from the launching intent, computes BMI, and shows the value to
 * one decimal place together with a category label. onCreate reads the extras and runs initView
 * before loadData, because loadData parses those fields and writes into the views that initView
 * looks up.
 */
package valnofen.wdit.com.valnofen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

public class BMIResultActivity extends AppCompatActivity {
    private TextView valueView, stateView,pianshouView,feipangView;
    private String sgStr, tzStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultbmi);
        Intent intent = getIntent();
        // A missing extra makes Double.parseDouble throw a NullPointerException in loadData, and
        // non-numeric text makes it throw a NumberFormatException.
        sgStr = intent.getStringExtra("sgStr");
        tzStr = intent.getStringExtra("tzStr");
        setCustomActionBar();
        initView();
        loadData();
    }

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
                AAnim.ActivityFinish(BMIResultActivity.this);
            }
        });
        pianshouView=findViewById(R.id.pianshouView);
        // These reference bounds mirror the thresholds in loadData and have to be changed together
        // with them.
        pianshouView.setText("<=18.4");
        feipangView=findViewById(R.id.feipangView);
        feipangView.setText(">=28.0");
        valueView=findViewById(R.id.valueView);
        stateView=findViewById(R.id.stateView);
    }

    private void loadData(){
        double sgValue = Double.parseDouble(sgStr);
        double tzValue = Double.parseDouble(tzStr);
        // height is given in centimetres
        double value=tzValue*10000/(sgValue*sgValue);
        // "#.0" always prints one decimal place, rounds half-even by default and drops a leading
        // zero, so 22.49 shows as "22.5" and 0.5 would show as ".5".
        DecimalFormat df=new DecimalFormat("#.0");
        String valueStr=df.format(value);
        valueView.setText(valueStr);
        String stateStr="";
        // The ranges are <18.5 underweight, 18.5 to below 24 normal, 24 to below 28 overweight,
        // and 28 or more obese; they do not overlap, so a finite value gets exactly one label.
        if(value<18.5){
             stateStr="身体状态:偏瘦";
        }
        if(value>=18.5&&value<24.0){
            stateStr="身体状态:正常";
        }
        if(value>=24.0&&value<28.0){
            stateStr="身体状态:过重";
        }
        if(value>=28.0){
            stateStr="身体状态:肥胖";
        }
        SpannableString msp=new SpannableString(stateStr);
        // Each label is a five-character prefix "身体状态:" followed by a two-character category, so
        // the span from 5 to 7 colors only the category orange.
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stateView.setText(msp);
    }
}
