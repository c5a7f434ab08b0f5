/*
 * Keeps the Application instance in a static field and sets up the global image loader once at
 * process start. getInstance returns null until onCreate has run, so callers must run after the
 * application is created.
 */
package valnofen.wdit.com.valnofen;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class App extends Application
{
    private static App mInstance = null;

    public static App getInstance()
    {
        return mInstance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        mInstance = this;
        // Memory cache is weak-referenced and capped at 7 MB (1024*1024*7 = 7,340,032 bytes); the
        // disk cache is capped at 50 MB and 100 files, each named by an MD5 of its key; three
        // loader threads at priority 3 take the newest request first (LIFO).
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
                this.getApplicationContext())
                .threadPriority(3)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCacheSize(1024 * 1024 * 7)
                .diskCacheSize(1024 * 1024 * 50)
                // 缓存的文件数量
                .diskCacheFileCount(100)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPoolSize(3)
                .writeDebugLogs()
                .build();

        // This must run before other code uses ImageLoader.getInstance() to load images.
        ImageLoader.getInstance().init(imageLoaderConfiguration);
    }
}
