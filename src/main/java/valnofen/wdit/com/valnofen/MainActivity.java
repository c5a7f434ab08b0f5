/*
 * Shows a home screen with eight shortcut tiles and three four-item content sections. Most taps
 * open CommonWebView, with a title and a URL built from host_Url, or open BMIActivity. onCreate
 * binds the views, builds the image options, then starts one GET whose JSON fills each section's
 * titles and thumbnails. The three arrays it stores are read later by godetail to map a tapped
 * item back to its id. Until that response arrives, the arrays stay null and taps on section items
 * do nothing.
 */
package valnofen.wdit.com.valnofen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * onClick tells these tiles apart by reference, so each must be the same object that initView
     * registered.
     */
    private View wjdcView;
    private View jkshView;
    private View wxhView;
    private View xlwbView;
    private View clView;
    private View shkyView;
    private View ysysView;
    private View shtqView;
    /**
     * The unnumbered header in each group shows entry 0 of its JSON array and has no thumbnail;
     * the numbered titles show entries 1 to 3.
     */
    private TextView health_textView;
    private TextView health_textView1;
    private TextView health_textView2;
    private TextView health_textView3;
    private TextView smoking_textView;
    private TextView smoking_textView1;
    private TextView smoking_textView2;
    private TextView smoking_textView3;
    private TextView eat_textView;
    private TextView eat_textView1;
    private TextView eat_textView2;
    private TextView eat_textView3;

    private ImageView health_imageView1;
    private ImageView health_imageView2;
    private ImageView health_imageView3;
    private ImageView smoking_imageView1;
    private ImageView smoking_imageView2;
    private ImageView smoking_imageView3;
    private ImageView eat_imageView1;
    private ImageView eat_imageView2;
    private ImageView eat_imageView3;

    /**
     * Row containers for entries 1 to 3 of each section; a row, not its inner title or image, is
     * the tap target for its entry.
     */
    private View health_layout1;
    private View health_layout2;
    private View health_layout3;
    private View smoking_layout1;
    private View smoking_layout2;
    private View smoking_layout3;
    private View eat_layout1;
    private View eat_layout2;
    private View eat_layout3;

    private JSONArray array;
    private ImageLoader mImageLoader;
    private DisplayImageOptions displayImageOptions;
    /**
     * Set in loaddata's onSuccess and read by godetail; each stays null until a response parses
     * far enough to assign it.
     */
    private JSONArray jiankangArray;
    private JSONArray kongyanArray;
    private JSONArray yangshengArray;

    /**
     * Ends with a slash, so every path below is appended without a leading one. The system
     * property host_Url, where set, points it at another server.
     */
    private static String host_Url=System.getProperty("host_Url", "http://203.0.113.10:9899/slithice/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, since findViewById only searches the inflated
        // layout; otherwise every field is null and the setOnClickListener calls throw.
        setContentView(R.layout.activity_main);
        setCustomActionBar();
        initView();

        mImageLoader = ImageLoader.getInstance();
        // Built before loaddata because onSuccess passes these options to each displayImage call.
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory at
        // the cost of alpha. Thumbnails fade in over 300 ms and are cached in memory and on disk.
        displayImageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // Runs last so the views and image options that the response callback uses already exist.
        loaddata();
    }

    private void initView(){
        wjdcView=findViewById(R.id.wjdc_view);//问卷调查
        jkshView=findViewById(R.id.jksh_view);//健康生活
        wxhView=findViewById(R.id.wxh_view);//微信号
        xlwbView=findViewById(R.id.xlwb_view);//新浪微博
        clView=findViewById(R.id.cl_view);//测量
        shkyView=findViewById(R.id.shky_view);//上海控烟
        ysysView=findViewById(R.id.ysys_view);//养生饮食
        shtqView=findViewById(R.id.shtq_view);//上海天气
        wjdcView.setOnClickListener(this);
        jkshView.setOnClickListener(this);
        wxhView.setOnClickListener(this);
        xlwbView.setOnClickListener(this);
        clView.setOnClickListener(this);
        shkyView.setOnClickListener(this);
        ysysView.setOnClickListener(this);
        shtqView.setOnClickListener(this);

        //title
        health_textView=findViewById(R.id.health_title);
        health_textView1=findViewById(R.id.health_title1);
        health_textView2=findViewById(R.id.health_title2);
        health_textView3=findViewById(R.id.health_title3);
        smoking_textView=findViewById(R.id.smoking_title);
        smoking_textView1=findViewById(R.id.smoking_title1);
        smoking_textView2=findViewById(R.id.smoking_title2);
        smoking_textView3=findViewById(R.id.smoking_title3);
        eat_textView=findViewById(R.id.eat_title);
        eat_textView1=findViewById(R.id.eat_title1);
        eat_textView2=findViewById(R.id.eat_title2);
        eat_textView3=findViewById(R.id.eat_title3);
        //Image
        health_imageView1=findViewById(R.id.health_image1);
        health_imageView2=findViewById(R.id.health_image2);
        health_imageView3=findViewById(R.id.health_image3);
        smoking_imageView1=findViewById(R.id.smoking_image1);
        smoking_imageView2=findViewById(R.id.smoking_image2);
        smoking_imageView3=findViewById(R.id.smoking_image3);
        eat_imageView1=findViewById(R.id.eat_image1);
        eat_imageView2=findViewById(R.id.eat_image2);
        eat_imageView3=findViewById(R.id.eat_image3);
        //layout
        health_layout1=findViewById(R.id.health_layout1);
        health_layout2=findViewById(R.id.health_layout2);
        health_layout3=findViewById(R.id.health_layout3);
        smoking_layout1=findViewById(R.id.smoking_layout1);
        smoking_layout2=findViewById(R.id.smoking_layout2);
        smoking_layout3=findViewById(R.id.smoking_layout3);
        eat_layout1=findViewById(R.id.eat_layout1);
        eat_layout2=findViewById(R.id.eat_layout2);
        eat_layout3=findViewById(R.id.eat_layout3);
        // Headers and rows are the only section views given a listener; onClick maps them to
        // indexes 0 to 11. The numbered title and image views get none, so taps there are left to
        // the enclosing row.
        health_textView.setOnClickListener(this);
        smoking_textView.setOnClickListener(this);
        eat_textView.setOnClickListener(this);
        health_layout1.setOnClickListener(this);
        health_layout2.setOnClickListener(this);
        health_layout3.setOnClickListener(this);
        smoking_layout1.setOnClickListener(this);
        smoking_layout2.setOnClickListener(this);
        smoking_layout3.setOnClickListener(this);
        eat_layout1.setOnClickListener(this);
        eat_layout2.setOnClickListener(this);
        eat_layout3.setOnClickListener(this);
    }
    /**
     * 初始化actionBar的方法
     */
    private void setCustomActionBar() {
        // The custom bar fills the bar's width and height, centred. inflate gets a null root, so
        // the root layout params in actionbar_layout are dropped and lp supplies them instead.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View mActionBarView = LayoutInflater.from(this).inflate(
                R.layout.actionbar_layout, null);
        // Needs a theme that provides an action bar; getSupportActionBar returns null otherwise
        // and the next line throws.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(mActionBarView, lp);
        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM clears every other display flag, which
        // hides home and title; the three setters below state the same result explicitly.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Branches compare by reference against the stored views. AAnim.ActivityStartAnimation is
        // called right after each startActivity. Section taps become an index from 0 to 11, four
        // per section in layout order.
        if(v==wjdcView){
            //问卷调查
            Intent intent=new Intent(this,CommonWebView.class);
            intent.putExtra("title","问卷调查");
            intent.putExtra("url","");
            startActivity(intent);
            AAnim.ActivityStartAnimation(this);
        }else if(v==jkshView){
            //健康生活
        }else if(v==wxhView){
            //微信号
            Intent intent=new Intent(this,CommonWebView.class);
            intent.putExtra("title","微信号");
            intent.putExtra("url",host_Url+"f/lb/weixinList?name=zj_12320");
            startActivity(intent);
            AAnim.ActivityStartAnimation(this);
        }else if(v==xlwbView){
            //新浪微博
            Intent intent=new Intent(this,CommonWebView.class);
            intent.putExtra("title","新浪微博");
            intent.putExtra("url",host_Url+"f/lb/weiboList");
            startActivity(intent);
            AAnim.ActivityStartAnimation(this);
        }else if(v==clView){
            //测量
            Intent intent=new Intent(this,BMIActivity.class);
            startActivity(intent);
            AAnim.ActivityStartAnimation(this);
        }else if(v==shkyView){
            //上海控烟
            Intent intent=new Intent(this,CommonWebView.class);
            intent.putExtra("title","上海控烟");
            intent.putExtra("url",host_Url+"f/lb/weixinList?name=shky_409");
            startActivity(intent);
            AAnim.ActivityStartAnimation(this);
        }else if(v==ysysView){
            //养生饮食
            Intent intent=new Intent(this,CommonWebView.class);
            intent.putExtra("title","养生饮食");
            intent.putExtra("url",host_Url+"f/lb/weixinList?name=shanghaifabu");
            startActivity(intent);
            AAnim.ActivityStartAnimation(this);
        }else if(v==shtqView){
            //上海天气
            Intent intent=new Intent(this,CommonWebView.class);
            intent.putExtra("title","上海天气");
            intent.putExtra("url","");
            // The only tile that sets the weather extra; like the first tile, it passes an empty
            // url.
            intent.putExtra("weather",true);
            startActivity(intent);
            AAnim.ActivityStartAnimation(this);
        }else if(v==health_textView){//健康
            // The first section's header is index 0 and its rows are 1 to 3; the other sections
            // follow the same pattern from 4 and from 8.
            godetail(0);
        }else if(v==health_layout1){
            godetail(1);
        }else if(v==health_layout2){
            godetail(2);
        }else if(v==health_layout3){
            godetail(3);
        }else if(v==smoking_textView){//控烟
            godetail(4);
        }else if(v==smoking_layout1){
            godetail(5);
        }else if(v==smoking_layout2){
            godetail(6);
        }else if(v==smoking_layout3){
            godetail(7);
        }else if(v==eat_textView){//养生
            godetail(8);
        }else if(v==eat_layout1){
            godetail(9);
        }else if(v==eat_layout2){
            godetail(10);
        }else if(v==eat_layout3){
            godetail(11);
        }
    }

    /**
     * Maps a tap index to an array and an offset: 0 to 3 read jiankangArray at the index itself, 4
     * to 7 read kongyanArray at index minus 4, and 8 to 11 read yangshengArray at index minus 8.
     * For example, smoking_layout2 gives 6, so kongyanArray entry 2 opens at host_Url plus
     * "f/lb/weixinForm?id=" plus its id. Indexes outside 0 to 11 do nothing.
     */
    private void godetail(int requestCode){
        switch (requestCode){
            case 0:
            case 1:
            case 2:
            case 3:
                // Null until loaddata's response is parsed, so taps made before then are ignored.
                if(jiankangArray!=null) {
                    try {
                        // If the array has fewer than requestCode + 1 entries, or the entry lacks
                        // title or id, a JSONException is thrown before startActivity. Only the
                        // stack trace is printed and nothing opens.
                        JSONObject object = jiankangArray.getJSONObject(requestCode);
                        Intent intent = new Intent(this, CommonWebView.class);
                        intent.putExtra("title", object.getString("title"));
                        intent.putExtra("url", host_Url + "f/lb/weixinForm?id=" + object.getString("id"));
                        startActivity(intent);
                        AAnim.ActivityStartAnimation(this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                if(kongyanArray!=null) {
                    try {
                        // Same rule as the first section after removing the offset; index 5 reads
                        // entry 1.
                        JSONObject object = kongyanArray.getJSONObject(requestCode-4);
                        Intent intent = new Intent(this, CommonWebView.class);
                        intent.putExtra("title", object.getString("title"));
                        intent.putExtra("url", host_Url + "f/lb/weixinForm?id=" + object.getString("id"));
                        startActivity(intent);
                        AAnim.ActivityStartAnimation(this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 8:
            case 9:
            case 10:
            case 11:
                if(yangshengArray!=null) {
                    try {
                        JSONObject object = yangshengArray.getJSONObject(requestCode-8);
                        Intent intent = new Intent(this, CommonWebView.class);
                        intent.putExtra("title", object.getString("title"));
                        intent.putExtra("url", host_Url + "f/lb/weixinForm?id=" + object.getString("id"));
                        startActivity(intent);
                        AAnim.ActivityStartAnimation(this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    break;
        }
    }

    /**
     * Fires one asynchronous GET. onSuccess parses the body and fills the three sections. On
     * failure nothing is changed: the views keep their current content and the arrays keep their
     * current values.
     */
    private void loaddata(){
        //加载数据
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(host_Url + "f/lb/yuanqinJson", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String res = new String(responseBody);
                try {
                    // getJSONArray throws when a key is missing or is not an array. All three
                    // assignments come before any view update, so one missing key skips all
                    // filling. Arrays assigned before that key stay set, and godetail can still
                    // open their entries.
                    JSONObject obj = new JSONObject(res);
                    jiankangArray=obj.getJSONArray("jiankang");
                    kongyanArray=obj.getJSONArray("kongyan");
                    yangshengArray=obj.getJSONArray("yangsheng");
                    // Entry 0 sets only the header text; entries 1 to 3 set a row title and load
                    // its thumb URL. Further entries are fetched but shown nowhere. An entry
                    // lacking title or thumb throws, and the catch stops all remaining filling,
                    // including the later sections.
                    if(jiankangArray!=null){
                        for(int i=0;i<jiankangArray.length();i++){
                            JSONObject object=jiankangArray.getJSONObject(i);
                            switch (i){
                                case 0:
                                    health_textView.setText(object.getString("title"));
                                    break;
                                case 1:
                                    health_textView1.setText(object.getString("title"));
                                    mImageLoader.displayImage(object.getString("thumb"), health_imageView1, displayImageOptions);
                                    break;
                                case 2:
                                    health_textView2.setText(object.getString("title"));
                                    mImageLoader.displayImage(object.getString("thumb"), health_imageView2, displayImageOptions);
                                    break;
                                case 3:
                                    health_textView3.setText(object.getString("title"));
                                    mImageLoader.displayImage(object.getString("thumb"), health_imageView3, displayImageOptions);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    if(kongyanArray!=null){
                        // Same index-to-view mapping as the first section, applied to the smoking
                        // views.
                        for(int i=0;i<kongyanArray.length();i++){
                            JSONObject object=kongyanArray.getJSONObject(i);
                            switch (i){
                                case 0:
                                    smoking_textView.setText(object.getString("title"));
                                    break;
                                case 1:
                                    smoking_textView1.setText(object.getString("title"));
                                    mImageLoader.displayImage(object.getString("thumb"), smoking_imageView1, displayImageOptions);
                                    break;
                                case 2:
                                    smoking_textView2.setText(object.getString("title"));
                                    mImageLoader.displayImage(object.getString("thumb"), smoking_imageView2, displayImageOptions);
                                    break;
                                case 3:
                                    smoking_textView3.setText(object.getString("title"));
                                    mImageLoader.displayImage(object.getString("thumb"), smoking_imageView3, displayImageOptions);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    if(yangshengArray!=null){
                        // Same mapping again, applied to the eat views.
                        for(int i=0;i<yangshengArray.length();i++){
                            JSONObject object=yangshengArray.getJSONObject(i);
                            switch (i){
                                case 0:
                                    eat_textView.setText(object.getString("title"));
                                    break;
                                case 1:
                                    eat_textView1.setText(object.getString("title"));
                                    mImageLoader.displayImage(object.getString("thumb"), eat_imageView1, displayImageOptions);
                                    break;
                                case 2:
                                    eat_textView2.setText(object.getString("title"));
                                    mImageLoader.displayImage(object.getString("thumb"), eat_imageView2, displayImageOptions);
                                    break;
                                case 3:
                                    eat_textView3.setText(object.getString("title"));
                                    mImageLoader.displayImage(object.getString("thumb"), eat_imageView3, displayImageOptions);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or lookup failure lands here; views set before the failure keep
                    // their new text, and the rest stay as they were.
                    e.printStackTrace();
                }
            }

            // Left empty, so the arrays and views are untouched when the request fails.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
}
