/*
 * Shows toasts from any thread. Each toast method packs the text and duration into a Bundle and
 * sends message 0 to a static Handler. That Handler's handleMessage builds the Toast on the
 * handler's thread, using App.getInstance() as the context.
 */
package valnofen.wdit.com.valnofen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class T {
    /**
     * Created without a Looper argument, so it binds to the thread that first loads T, and that
     * thread must have a Looper. Messages with any what other than 0 are dropped.
     */
    private static Handler baseHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Bundle data=msg.getData();
                    String msgStr=data.getString("text");
                    int msgInt=data.getInt("duration");
                    Toast.makeText(App.getInstance(), msgStr, msgInt).show();
                    break;
            }
        }
    };
    /**
     * Uses Toast.LENGTH_SHORT; the two-argument overload passes any duration value straight to
     * makeText.
     */
    public static void toast(String text){
        Message msg=baseHandler.obtainMessage(0);
        Bundle b=new Bundle();
        b.putString("text", text);
        b.putInt("duration",Toast.LENGTH_SHORT);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }
    public static void toast(String text,int duration){
        Message msg=baseHandler.obtainMessage(0);
        Bundle b=new Bundle();
        b.putString("text",text);
        b.putInt("duration",duration);
        msg.setData(b);
        baseHandler.sendMessage(msg);
    }
}
