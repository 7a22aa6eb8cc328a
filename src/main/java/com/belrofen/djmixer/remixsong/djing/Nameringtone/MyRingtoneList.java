/*
 * Lists MediaStore audio files whose path contains NameRingtone, newest first, and lets the user
 * play, delete, share, rename, set as default ringtone or assign to a contact. One managed cursor
 * backs a SimpleCursorAdapter. A row tap opens Player2 with the row's path, and a long press or a
 * tap on the row's ic_customer opens a context menu. Each menu action first moves the adapter
 * cursor to the pressed row and stores that position, because getSelectedAudioUri reads the _ID of
 * whatever row the cursor is on. Delete asks for confirmation in a dialog, share resolves a URI
 * into the audioUri field, and rename runs in RenameDialog, which moves the file into the
 * NameRingtone folder and replaces its MediaStore row.
 */
package com.belrofen.djmixer.remixsong.djing.Nameringtone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belrofen.djmixer.remixsong.djing.R;

import java.io.File;
import java.lang.reflect.Method;

import mixer.app.common.core.ads.AdHelper;

public class MyRingtoneList extends Activity {
    
    public ListView listView;
    /**
     * The query behind the list; DeleteConfirmListener requeries it so that a removed row
     * disappears from the list.
     */
    public Cursor cursor;
    public SimpleCursorAdapter adapter;
    /**
     * Written by findAudioUri and read by the share action; it keeps its last value when a lookup
     * matches nothing.
     */
    public Uri audioUri;
    /**
     * Position of the row whose menu item was chosen. The delete listener moves the cursor back to
     * it, because drawing rows while the dialog is open can move the shared cursor.
     */
    public int selectedPosition = NO_POSITION;
    
    public static final int NO_POSITION = 0;
    /**
     * Item ids passed to menu.add and matched again in onContextItemSelected.
     */
    private static final int MENU_DEFAULT = 6;
    private static final int MENU_CONTACT = 7;
    private static final int MENU_CONFIRM_DELETE = 5;
    private static final int MENU_DELETE = 4;
    private static final int MENU_SHARE = 8;
    private static final int MENU_Rename = 9;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_list);
        if (Build.VERSION.SDK_INT >= 24) {
       	 try{
            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
            m.invoke(null);
       	 }catch(Exception e){
       	        e.printStackTrace();
       	 }
       	}
        
        listView = (ListView) findViewById(R.id.myRingtoneList);
        
        ImageButton back = (ImageButton) findViewById(R.id.btn_manage_back_layout_my);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Uri    uri    = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String cols[] = {              		
          MediaStore.Audio.Media._ID  ,
          MediaStore.Audio.Media.DATA  ,
          MediaStore.Audio.Media.TITLE ,
          MediaStore.Audio.Media.ARTIST,
          MediaStore.Audio.Media.ALBUM,
          MediaStore.Audio.Media.DATE_ADDED,
          MediaStore.Audio.Media.IS_RINGTONE,
          MediaStore.Audio.Media.IS_ALARM,
          MediaStore.Audio.Media.IS_NOTIFICATION,
          MediaStore.Audio.Media.IS_MUSIC
        };
        // Keeps only rows whose DATA path contains NameRingtone, through a LIKE pattern, sorted by
        // DATE_ADDED with the newest first.
        cursor = this.getContentResolver().query(
          uri        ,
          cols       ,
          MediaStore.Audio.Media.DATA +" like ? " , new String[]{"%NameRingtone%"},
          MediaStore.Audio.Media.DATE_ADDED+" DESC"
        );
        
        // The activity now handles the cursor along its lifecycle: it deactivates it on stop,
        // requeries it on restart and closes it on destroy.
        startManagingCursor(cursor);
        
        // ARTIST, ALBUM and TITLE are all bound to R.id.artist one after another, so the text left
        // showing is the TITLE. The two _ID columns feed the icon and ic_customer views, which
        // RingtoneViewBinder handles.
        adapter = new SimpleCursorAdapter(
          this.getApplicationContext() ,  // context
          R.layout.ringtone_list,           // layout container
          cursor      ,                   // cursor to data source
          new String[] {                  // map from these columns
            MediaStore.Audio.Media.ARTIST , 
            MediaStore.Audio.Media.ALBUM , 
            MediaStore.Audio.Media.TITLE ,
            MediaStore.Audio.Media._ID ,
            MediaStore.Audio.Media._ID
            
           },
          new int[] {                     // to widgets identified by id
            R.id.artist,
            R.id.artist,
            R.id.artist,
            R.id.icon,
            R.id.ic_customer            
          }
        ){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Even rows get one background selector and odd rows the other, giving alternating
				// stripes; position 0 counts as even.
				if(position % 2 == 0) {
					view.setBackgroundResource(R.drawable.single_song_bg_selector);
				}
				else {
					view.setBackgroundResource(R.drawable.single_song_bg_selector1);
				}
				return view;
			}
        };
        listView.setDivider(null);

        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(new ItemClickListener());
        
        adapter.setViewBinder(new RingtoneViewBinder());
        // With this, a long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
    }
    /**
     * Looks up MediaStore rows whose DATA contains path and stores a content URI for one of them
     * in audioUri; with no match, audioUri is left as it was.
     */
    public void findAudioUri(String path) {
        
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        
        String cols[] = {MediaStore.Audio.Media.DATA  ,
                         BaseColumns._ID  };
        // The pattern is %path%, so a % or _ inside path also acts as a wildcard.
        Cursor cursor = managedQuery( uri , cols ,
          MediaStore.Audio.Media.DATA +"  like ?" , new String[]{"%"+path+"%"},
          " "+BaseColumns._ID+" DESC");

        int items = cursor.getCount();
        if (items>0) {
            cursor.moveToFirst();
            // Rows come sorted by _ID descending and each pass overwrites audioUri, so the last
            // row, the one with the lowest _ID, wins: matches with ids 42 and 17 leave audioUri
            // ending in 17.
            for(int i=0;i<items;i++) {
                audioUri = Uri.withAppendedPath( 
                  MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                              lib.util.media.cursor.CursorUtils.getIdString( cursor ));
                cursor.moveToNext();
            }
        }
    }
    
    @Override
    public void onCreateContextMenu(
      ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
         
        super.onCreateContextMenu(menu, v, menuInfo);

        // The header title is read from the pressed row (a long press or the row's ic_customer).
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        String title = cursor.getString(
          cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                     
        View titleView = getLayoutInflater().inflate(
          R.layout.menu_heading, null);
         ( (TextView) titleView.findViewById(R.id.menu_title)).setText(title);
         menu.setHeaderView(titleView);
         // The Delete entry asks for confirmation before anything is deleted.
         menu.add(0, MENU_CONFIRM_DELETE, 0, "Delete");
        
        menu.add(0, MENU_SHARE, 0, "Share");
        menu.add(0, MENU_Rename, 0, "Rename");
        menu.add(0, MENU_DEFAULT, 0, "Set as Default Ringtone");
        menu.add(0, MENU_CONTACT, 0, "Assign to Contact");

    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        Cursor cursor;
        // Every action below reads the adapter cursor, so it is moved to the pressed row first.
        selectedPosition = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        adapter.getCursor().moveToPosition(selectedPosition);
        switch (item.getItemId()) {
            
            case MENU_DEFAULT:
                cursor = adapter.getCursor();

                // The toast tells whether the call returned or threw, say for lack of the right to
                // write system settings.
                try {
                    // getSelectedAudioUri reads the row the cursor was moved to before the switch.
                    RingtoneManager.setActualDefaultRingtoneUri(
                      getApplicationContext(), RingtoneManager.TYPE_RINGTONE, 
                      getSelectedAudioUri()                      
                    );
                    
                    Toast.makeText(getApplicationContext(), "Changed default ringtone", 
                      Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Couldn't change default ringtone",
                      Toast.LENGTH_SHORT).show();
                }
                
                return true;
                
            case MENU_CONTACT:
                // openContactPicker logs its own failures and always returns true, so the item
                // counts as handled either way.
                openContactPicker();
                return true;
                
            case MENU_CONFIRM_DELETE:
                cursor = adapter.getCursor();
                String artist = cursor.getString(
                  cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                cursor.getInt(
                  cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE));
                // Nothing is deleted yet. The positive button runs DeleteConfirmListener later,
                // Cancel runs the empty NoOpListener, and a back press or an outside tap just
                // closes the dialog.
                new AlertDialog.Builder(this)
                  .setTitle("Delete Ringtone")
                  .setMessage("Are you sure?")
                  .setPositiveButton("Delete", new DeleteConfirmListener())
                  .setNegativeButton("Cancel", new NoOpListener())
                  .setCancelable(true)
                  .show();             
                
                return true;
                
            case MENU_DELETE:

                cursor = adapter.getCursor();
                String path = cursor.getString(
                  cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
               Log.e("","File Path"+cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
               Log.e("","artist"+cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                return true;
            case MENU_SHARE:
                cursor = adapter.getCursor();
                path = cursor.getString(
                  cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
               Log.e("","File Path :"+path);
                
                // Any exception here is dropped without a message, and the item still counts as
                // handled.
                try{
                    
                    findAudioUri(path);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("audio/*");
                    intent.putExtra(Intent.EXTRA_STREAM, audioUri);
                    startActivity(Intent.createChooser(intent, "Share File"));
                   
                }
                catch(Exception e)
                {
                	
                }
                return true;
            case MENU_Rename:
                cursor = adapter.getCursor();
                path = cursor.getString(
                  cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                String Filename=cursor.getString(
                  cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                Log.e("","File Path :"+path);
                Log.e("","File name :"+Filename);
                // The dialog gets the row's title as the suggested name and the row's path as the
                // file to move.
                RenameDialog customDialog = new RenameDialog(this,Filename,path);
                customDialog.show();
                Log.e("","Click Here  Rename::");
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }
    
    @Override
    public void onBackPressed() {
        AdHelper.onActivityBack(this);
        super.onBackPressed();
    } 

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    /**
     * Starts CreateContactList with the selected row's content URI as the string extra mp3Uri. Any
     * failure is only logged, and true is returned in every case.
     */
    public final boolean openContactPicker() {

          try{
           Intent contactActivityIntent = new Intent(this.getApplicationContext(),CreateContactList.class);
           contactActivityIntent.putExtra("mp3Uri",getSelectedAudioUri().toString());
           startActivity(contactActivityIntent);
          } catch (Exception e) {
           Log.e("RintonrMaker", "Couldn't open Choose Contact window");
          }
          return true;
    }
    
    /**
     * Empty handler for buttons whose only job is to close their dialog.
     */
    public class NoOpListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {}
    }
    
    /**
     * Builds the content URI from the _ID of the adapter cursor's current row, the pressed one.
     */
    public final Uri getSelectedAudioUri() {
       Cursor cursor = adapter.getCursor();

       return ContentUris.withAppendedId(
         MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
         cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
    }

    /**
     * Serves as the OK button of the delete error dialog, so acknowledging the error closes the
     * whole activity.
     */
    public class FinishActivityListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick( DialogInterface dialog, int which ){
            finish();
        }
    }

    public class DeleteConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Cursor cursor = adapter.getCursor();
            cursor.moveToPosition(selectedPosition);
            // File.delete returns false instead of throwing when the file can't be removed. The
            // error dialog then shows, and the steps below still run.
            if (!new File(cursor.getString(
              cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))).delete()) {
                new AlertDialog.Builder(MyRingtoneList.this)
                  .setTitle("Error")
                  .setMessage("Unable to delete file")
                  .setPositiveButton("OK", new FinishActivityListener())
                  .setCancelable(false)
                  .show();
            }
            // The MediaStore row is removed through the current row's URI, which has to be read
            // before requery changes what the cursor holds. requery and notifyDataSetChanged then
            // redraw the list without it.
            getContentResolver().delete(getSelectedAudioUri(), null, null);
            MyRingtoneList.this.cursor.requery();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the tapped row's DATA path to Player2 as the extra SAVERINGTONEPATH; any exception is
     * dropped, so a failed tap does nothing.
     */
    public class ItemClickListener 
      implements android.widget.AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(
          AdapterView<?> parent, View view, int pos, long id) {
            Log.e("", "position "+pos);

            try{
                // getItem returns the adapter cursor moved to pos, the same cursor the menu
                // actions use.
                Cursor cursor = (Cursor) adapter.getItem(pos);
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                Log.e("","Position"+pos);
                Log.e("","Path"+path);
                Intent intent = new Intent(MyRingtoneList.this,Player2.class);
                intent.putExtra("SAVERINGTONEPATH", path);

                startActivity(intent);

            }
            catch(Exception e)
            {

            }
        }
    }    
	  
    /**
     * Binds the two views fed by _ID. Returning true tells SimpleCursorAdapter that the view is
     * done, so no id text is written into it, while returning false for other views keeps the
     * default text binding.
     */
    public class RingtoneViewBinder implements SimpleCursorAdapter.ViewBinder {
        
        @Override
        public boolean setViewValue(View view, Cursor cursor, int column) {

            if (view.getId() == R.id.ic_customer) {
                view.setOnClickListener(new OpenMenuListener());
                return true;
            } else	if (view.getId() == R.id.icon) {

                ImageView iconView = (ImageView) view;
                
                // The ringtone icon is set only when IS_RINGTONE or IS_MUSIC is nonzero; otherwise
                // the image stays as the layout or a reused row view left it.
                if (0 != cursor.getInt(
                  cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)) ||
                  0 != cursor.getInt(
                  cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC)) ) {
                            // Music/Ringtone icon
                    iconView.setImageResource(R.drawable.ic_list_ringtone);
                }
                                
                return true;
            }
            
            return false;
        }

        /**
         * Lets a tap on ic_customer open the same context menu as a long press on the row.
         */
        public class OpenMenuListener implements View.OnClickListener{

            @Override
            public void onClick(View v) {
                Log.e("","==Click on open view");
                MyRingtoneList.this.openContextMenu(v);
            }
        }
    }

    /**
     * Edits a ringtone's name and, on confirm, moves the file into the NameRingtone folder and
     * swaps its MediaStore row.
     */
    public class RenameDialog extends Dialog{

        /**
         * Path of the file being renamed, as read from DATA.
         */
        public String filePath;
        public EditText nameInput;
        public RenameDialog(Context context,String fileName,String filePath) {


            super(context);
            this.filePath=filePath;
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.dialog_layout);

            TextView dialogMode=(TextView)findViewById(R.id.menu_title);
            dialogMode.setText("Rename :");
            nameInput=(EditText)findViewById(R.id.settings_ringtone_name);


            // On gaining focus the whole name is selected, so typing replaces it; selectAll also
            // runs when focus leaves.
            View.OnFocusChangeListener focusListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((EditText) v).setSelectAllOnFocus(true);
                    }
                    ( (EditText) v).selectAll();
                }
            };
            nameInput.setText(fileName);
            nameInput.setOnFocusChangeListener(focusListener);

           // The button with id settings_cancel is the one that renames, and the settings_save
           // button below only closes the dialog.
           Button renameButton=(Button)findViewById(R.id.settings_cancel);
            renameButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Log.e("","Top file name "+nameInput.getText().toString());

                    // A blank or whitespace-only name shows an alert, and the dialog is still
                    // dismissed at the end of the handler.
                    if(nameInput.getText().toString().trim().isEmpty())
                    {
                        Log.e("","==Select 1");
                        new AlertDialog.Builder(MyRingtoneList.this)
                                .setMessage("Enter File name !")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // the alert closes itself
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                    else
                    {
                        Log.e("","==Select 2");

                        Log.e("","File name :"+filePath);
                        // The extension is whatever follows the last dot of the old path, so
                        // Song.one.mp3 splits into Song, one and mp3 and gives mp3. The new path
                        // always lies in the NameRingtone folder of external storage: the input
                        // Beat gives <external>/NameRingtone/Beat.mp3. The input is used
                        // untrimmed.
                        String []types=filePath.split("\\.");
                        String newfileNamePath=new File(Environment.getExternalStorageDirectory()+ "/NameRingtone")
                                + "/"+nameInput.getText().toString()+"."+types[types.length-1];

                        File file= new File(filePath);
                        File f=new File(newfileNamePath);
                        // An existing file with the new name stops the rename with an alert, so no
                        // file is overwritten.
                        if(f.exists())
                        {
                            new AlertDialog.Builder(MyRingtoneList.this)
                                    .setMessage(" File name Already Exists !")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // the alert closes itself
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();

                        }
                        // A failed move is told, and no row changes.
                        else if (!file.renameTo(f)) {
                            new AlertDialog.Builder(MyRingtoneList.this)
                                    .setMessage("Unable to rename file")
                                    .setPositiveButton("OK", new NoOpListener())
                                    .setCancelable(false)
                                    .show();
                        }
                        else {

                            // The title is the new file name without its folder or extension:
                            // .../NameRingtone/Beat.mp3 gives Beat.mp3 and then Beat.
                            String mFileName = newfileNamePath;
                            mFileName = mFileName.substring(mFileName.lastIndexOf("/") + 1);
                            mFileName = mFileName.substring(0, mFileName.lastIndexOf("."));

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, newfileNamePath);
                            values.put(MediaStore.MediaColumns.TITLE, mFileName);
                            values.put(MediaStore.MediaColumns.SIZE, f.length());
                            // The MIME type is audio/mp3 whatever the extension, the artist is the
                            // app name, and the flags mark the file as a ringtone only.
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                            String name = getResources().getString(R.string.app_name);
                            values.put(MediaStore.Audio.Media.ARTIST, name);

                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            values.put(MediaStore.Audio.Media.IS_ALARM, false);
                            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                            // Insert it into the database
                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(newfileNamePath);
                            Log.e("", "=====Enter ====" + uri);
                            // Any row already holding the new path is deleted before the insert,
                            // so that path ends up with a single row.
                            MyRingtoneList.this.getContentResolver().delete(uri,
                                    MediaStore.MediaColumns.DATA + "=?", new String[]{newfileNamePath});
                            Uri newUri = MyRingtoneList.this.getApplicationContext().getContentResolver().insert(uri, values);

                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(newfileNamePath)));
                            MyRingtoneList.this.sendBroadcast(intent);

                            // The row for the old path is deleted only after the new row is in
                            // place.
                            Uri uri1 = MediaStore.Audio.Media.getContentUriForPath(filePath);
                            MyRingtoneList.this.getContentResolver().delete(uri1,
                                    MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});

                        }

                    }
                    // Reached on every branch, so the dialog closes after an alert as well as
                    // after a rename.
                    RenameDialog.this.dismiss();
                }
            });

            Button cancel=(Button)findViewById(R.id.settings_save);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RenameDialog.this.dismiss();
                }
            });
        }
    }
}
