/*
 * Lists the .3gp recordings in a video folder as a thumbnail grid, and lets the user open, delete
 * or rename them, pick another folder, and start or stop a recording. The folder comes from
 * loadVideoDir, which prefers a saved preference over a default folder on external storage;
 * saveVideoDir replaces it after the directory picker returns. showFileItems rebuilds the shared
 * items list that fileAdapter, the click handler and the context menu all index by position, so it
 * must run after data2View has created the adapter. Recording state lives in SensorApplication and
 * the "isopen" preference, which toggleRecording writes and onResume reads to pick the record
 * icon.
 */
package com.torviza.seeyou.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.utils.LocalImageLoader;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.view.video.CramerThread;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class DriveRePlayActivity extends BaseActivity implements View.OnClickListener {
    SoftReference<Bitmap> bitmap;
    private GridView fileGrid;
    private ImageView iv_radio;
    private Toast toast;
    /**
     * Holds the file being renamed so the dialog's OK callback, which runs later, can reach it.
     */
    private File file;
    private static final int MENU_DELETE = Menu.FIRST;
    private static final int MENU_RENAME = Menu.FIRST + 1;
    private EditText etRename;
    private String path;
    /**
     * Equals 256; onActivityResult compares against it to recognize the directory picker's answer.
     */
    final int DIR_SELECT_REQUEST_CODE = 1 << 8;
    /**
     * Rebuilt by showFileItems; every position-based lookup in the adapter, item click and context
     * menu reads this list, so it must match what the grid shows.
     */
    private List<ViewItem> items = new ArrayList<ViewItem>();
    private BaseAdapter adapter = null;
    boolean isOpens = false;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Any message triggers data2View on the main thread; the message's what value is not
        // checked.
        public void handleMessage(android.os.Message msg) {
            data2View();
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackAndSetDirTitleView("我的视频", new setDirClickListener());
        addContentView(R.layout.my_file_show);
        path = loadVideoDir();
        fileGrid = (GridView) findViewById(R.id.file_show);
        iv_radio = (ImageView) findViewById(R.id.iv_radio);
        ImageView emptyView = (ImageView) findViewById(R.id.iv_empty_view);
        fileGrid.setEmptyView(emptyView);
        iv_radio.setOnClickListener(this);
        // The worker thread only posts a message, so the grid is filled by a later main-thread
        // message instead of inside onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0x110);
            }
        }).start();
        // Long-pressing a cell opens the menu built in onCreateContextMenu.
        registerForContextMenu(fileGrid);
    }
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// toggleRecording writes this flag, so the icon shows an ongoing recording even when this
    	// activity was recreated after it started.
    	if((Boolean) SharedPreferencesUtils.getParam(this.getApplicationContext(), "isopen", false)){
    		iv_radio.setImageDrawable(getResources().getDrawable(R.drawable.menu_audio_on));
    	}else{
    		iv_radio.setImageDrawable(getResources().getDrawable(R.drawable.menu_audio));
    	}
    }
    
    private void data2View() {
        // The adapter must exist before showFileItems runs, because it calls notifyDataSetChanged
        // on it.
        adapter = new fileAdapter(DriveRePlayActivity.this);
        fileGrid.setAdapter(adapter);
        showFileItems();
        fileGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File fs = new File(items.get(position).path);
                Intent i = new Intent();
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setAction(android.content.Intent.ACTION_VIEW);
                String type = thisFileType(items.get(position).name);
                i.setDataAndType(Uri.fromFile(fs), type);
                startActivity(i);
            }
        });
    }

    /**
     * Only the title bar's right button reacts; it opens the directory picker.
     */
    class setDirClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (v.getId() == R.id.right_btn_layout) {
                ChooseDir(path);
            }
        }
    }

    @SuppressWarnings("unused")
    private void ChooseDir(String mPath) {
        Intent intent = new Intent(this, com.torviza.seeyou.ui.DirExplorer.class);
        startActivityForResult(intent, DIR_SELECT_REQUEST_CODE);
    }

    @SuppressWarnings("unused")
	private boolean isFolderExists(String strFolder) {
        File file = new File(strFolder);
        if (!file.exists()) {
            if (file.mkdirs()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * A non-empty saved video_dir wins; otherwise the default folder is created if needed and
     * returned even when creation fails.
     */
    private String loadVideoDir() {
        String video_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/MyXingCheCamera3GP/";
        SharedPreferences sp = getSharedPreferences("xingche_video_info", MODE_PRIVATE);
        String path = sp.getString("video_dir", "");
        if (path != null && path.length() > 0) {
            return path;
        } else {
            isFolderExists(video_file_path);
            return video_file_path;
        }
    }

    @SuppressWarnings("unused")
	private void saveVideoDir(String path) {
        SharedPreferences sp = getSharedPreferences("xingche_video_info", MODE_PRIVATE);
        if (path != null && path.length() > 0) {
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("video_dir", path);
            ed.commit();
            Log.v("save video dir", path);
            this.path = path;
            showFileItems();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful picker result is handled, reading the folder from the "path" extra;
        // every result still reaches the superclass.
        if (DIR_SELECT_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            if (null != data) {
                Bundle bd = data.getExtras();
                if (null != bd) {
                    String path = bd.getString("path");
                    saveVideoDir(path);
                }
            }
            Log.v("dir select", "result ok");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class ViewItem {
        String name;
        String path;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info;
        try {
            // Menus raised by views other than an adapter view carry other info types and get no
            // entries.
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            return;
        }
        // The menu position indexes items directly, since the adapter maps positions one to one
        // onto that list.
        menu.setHeaderTitle(items.get(info.position).name);
        menu.add(0, MENU_DELETE, 1, getString(R.string.Delete_0181));
        menu.add(0, MENU_RENAME, 2, "重命名");
    }

    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        android.widget.AdapterView.AdapterContextMenuInfo info = (android.widget.AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        // Resolved before the switch, so both actions act on the long-pressed entry.
        File file = new File(items.get(info.position).path);
        switch (item.getItemId()) {
        case MENU_DELETE:
            file.delete();
            // Reloading from disk makes the grid reflect whatever delete actually did.
            showFileItems();
            return true;
        case MENU_RENAME:
            fileRename(file);
            return true;
        default:
            break;
        }
        return super.onContextItemSelected(item);
    }
    /**
     * Returns 0 for a missing file; otherwise the count from available() on a freshly opened
     * stream, with the stream closed even if that call throws.
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }
    /**
     * Clears items first, then keeps only non-directory, non-empty .3gp files from the current
     * path, and tells the adapter to redraw.
     */
    private void showFileItems() {
        File dirs = new File(path);
        items.clear();
        if (dirs != null) {
            File[] files = dirs.listFiles();
            // A null listing, such as for a path that is not a readable directory, leaves the list
            // empty.
            if (files != null) {// 过虑文件夹
                for (File file : files) {
                    if (file.isDirectory()) {
                        continue;
                    }
                    try {
                        // Zero-length files are skipped; if sizing throws, the error is printed
                        // and the file is still considered.
                        if(getFileSize(file) == 0){
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (IsMyFileType(file.getName())) {
                        ViewItem item = new ViewItem();
                        item.name = file.getName();
                        item.path = file.getPath();
                        items.add(item);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public static Boolean IsMyFileType(String filename) {
        // Takes the text after the last dot, lowercased: "Trip.3GP" gives "3gp" and matches; a
        // name without a dot is compared whole.
        String fileType = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toLowerCase();
        if (fileType.equals("3gp")) {
            return true;
        } else {
            return false;
        }
    }

    public static String thisFileType(String filename) {
        String fileType = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toLowerCase();
        String result = "*";
        if (fileType.equals("jpg")) {
            result = "image";
        } else if (fileType.equals("3gp")) {
            result = "video";
        }
        return result + "/" + "*";
    }

    /**
     * Cached on each grid cell's tag so recycled cells skip the findViewById lookups.
     */
    private class Holder {
        public ImageView image;
        public TextView name;
    }

    class fileAdapter extends BaseAdapter {
        Context context;
        public fileAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position).name;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = getLayoutInflater().inflate(R.layout.my_file_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.file_name);
                holder.image = (ImageView) convertView.findViewById(R.id.file_icon);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            String fileType = thisFileType(items.get(position).name);
            // Only video entries get a thumbnail from LocalImageLoader, which receives the file
            // path and the cell's ImageView.
            if (fileType.equals("video/*")) {
                LocalImageLoader.getInstance(3, LocalImageLoader.Type.LIFO).loadImage(items.get(position).path, holder.image);
            }
            holder.name.setText(items.get(position).name);
            return convertView;
        }
    }

    private void fileRename(File file) {
        this.file = file;
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.my_file_rename, null);
        etRename = (EditText) view.findViewById(R.id.file_rename);
        new AlertDialog.Builder(this).setView(view)
                .setPositiveButton(getResources().getString(R.string.OK_0179), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String strName = etRename.getText().toString().trim();
                        // The new name is resolved inside the current folder, not the file's own
                        // parent; an empty entry resolves to the folder itself, which exists, so
                        // it is reported instead of renamed.
                        File newfile = new File(path, strName);
                        if (newfile.exists()) {
                            showMsg(strName + "已经存在，请重新输入");
                        } else {
                            DriveRePlayActivity.this.file.renameTo(newfile);
                        }
                        // The list is reloaded whether or not the rename happened.
                        showFileItems();
                    }
                }).setNegativeButton(getResources().getString(R.string.Cancel_0167), null).show();
    }

    /**
     * Reuses one Toast, cancelling the visible one before showing new text, so rapid messages
     * replace each other instead of queueing.
     */
    public void showMsg(String msg) {
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public void onClick(View v) {
        // Only the record icon is routed here.
        if (v.getId() == R.id.iv_radio) {
           toggleRecording();
        }
    }

    /**
     * Set by toggleRecording and its timer.
     */
    boolean canredio = true;
    private SensorApplication sensor;
    private SurfaceView surfaceview;
    private SurfaceHolder surfaceHolder;

    @SuppressLint("InflateParams")
	public void toggleRecording() {
        sensor = (SensorApplication) getApplication();
        if (sensor.getCrthread() == null) {
        	iv_radio.setImageDrawable(getResources().getDrawable(R.drawable.menu_audio_on));
        	//开始录像
            final View lay;
            WindowManager windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // 类型
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams.format = PixelFormat.RGBA_8888;
            // 设置flag
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            // 设置宽高
            layoutParams.width = windowManager.getDefaultDisplay().getWidth();
            layoutParams.height = windowManager.getDefaultDisplay().getHeight();
            // 设置悬浮窗的开始位置
            layoutParams.x = windowManager.getDefaultDisplay().getWidth();
            layoutParams.y = windowManager.getDefaultDisplay().getHeight();
            // my_cramer_menu must contain a LinearLayout with id lay, which receives the preview
            // surface.
            lay = LayoutInflater.from(this.getApplication()).inflate(R.layout.my_cramer_menu, null);
            windowManager.addView(lay, layoutParams);
            surfaceview = new SurfaceView(getApplication());
            surfaceHolder = surfaceview.getHolder();
            WindowManager.LayoutParams surfaceParams = new WindowManager.LayoutParams();
            surfaceParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            surfaceParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            surfaceview.setLayoutParams(surfaceParams);
            // Push-buffer surfaces are the type older camera previews require.
            surfaceview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            LinearLayout linearLayout = (LinearLayout) lay.findViewById(R.id.lay);
            linearLayout.addView(surfaceview);
            // Kept on the application so the stop branch can remove this exact view.
            sensor.setRalay(lay);
            // Recording goes to the folder from loadVideoDir, the same one the grid lists.
            CramerThread cr = new CramerThread(7200000, surfaceview, surfaceHolder, null, loadVideoDir());
            sensor.setCrthread(cr);
            cr.start();
            Toast.makeText(this, "开始录像", Toast.LENGTH_LONG).show();
            // onResume reads this flag to keep the icon in sync.
            SharedPreferencesUtils.setParam(getApplicationContext(), "isopen", true);
            // 2秒内将canredio置为false，结束后恢复为true
            new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    canredio = false;
                }
                @Override
                public void onFinish() {
                    canredio = true;
                }
            }.start();
        } else {
        	iv_radio.setImageDrawable(getResources().getDrawable(R.drawable.menu_audio));
            // 停止录像
            if (sensor.getCrthread() != null) {
                // Stops the thread, then reloads the list so the folder's contents after stopping
                // are shown.
                sensor.getCrthread().stopRecord();
                showFileItems();
                SharedPreferencesUtils.setParam(getApplicationContext(), "isopen", false);
                Toast.makeText(this, "录像结束", Toast.LENGTH_SHORT).show();
                sensor.setCrthread(null);
                WindowManager windowManager = (WindowManager) this.getApplication().getSystemService(Context.WINDOW_SERVICE);
                // Removes the overlay saved at start, then clears the reference so the next call
                // takes the start branch.
                windowManager.removeView(sensor.getRalay());
                sensor.setRalay(null);
            }
        }
        // Runs right after either branch; the start branch's timer callbacks run later on the main
        // thread and override this value.
        if (sensor.getCrthread() != null) {
            canredio = true;
        } else {
            canredio = false;
        }
    }

}
