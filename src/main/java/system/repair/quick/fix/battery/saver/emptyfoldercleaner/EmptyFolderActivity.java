/*
 * Walks shared storage once in onCreate and collects empty folders into a list. The list is shown
 * as a count followed by one path per line. The button deletes exactly the folders in that list,
 * reports how many deletions succeeded, and hides itself. The scan runs only when the screen is
 * created.
 */
package system.repair.quick.fix.battery.saver.emptyfoldercleaner;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import system.repair.quick.fix.battery.saver.R;

/**
 * Lists the empty folders in shared storage; the button deletes them and shows how many went.
 */
public class EmptyFolderActivity extends AppCompatActivity {
    TextView tv_folders;
    Button btn_delete;
    /**
     * Filled once by findEmptyFolders and read by the delete button; it is never rescanned.
     */
    List<File> emptyFolders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emptyfolder);
        tv_folders = findViewById(R.id.tv_folders);
        btn_delete = findViewById(R.id.btn_delete);

        // Starts from the children of the storage root, so the root itself is never listed.
        findEmptyFolders(Environment.getExternalStorageDirectory().listFiles());
        StringBuilder text = new StringBuilder(getString(R.string.empty_found, emptyFolders.size()));
        for (File folder : emptyFolders) {
            text.append('\n').append(folder.getPath());
        }
        tv_folders.setText(text);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int deleted = 0;
                for (File folder : emptyFolders) {
                    // delete on a folder succeeds only while it is still empty, so a folder that
                    // gained contents meanwhile is kept and not counted.
                    if (folder.delete()) {
                        deleted++;
                    }
                }
                tv_folders.setText(getString(R.string.empty_deleted, deleted));
                // Hidden because the list now names folders that are gone.
                btn_delete.setVisibility(View.GONE);
            }
        });
    }

    /** Adds the empty folders among files and below them; each folder is listed once. */
    private void findEmptyFolders(File[] files) {
        // listFiles gives null for plain files and unreadable folders; that null ends the
        // recursion there.
        if (files == null) {
            return;
        }
        for (File file : files) {
            File[] children = file.listFiles();
            // A folder holding only empty folders is not itself empty: for full/empty, only the
            // inner folder is listed. Its parent is found only on a later scan, once the inner
            // folder is gone.
            if (children != null && children.length == 0) {
                emptyFolders.add(file);
            } else {
                findEmptyFolders(children);
            }
        }
    }
}
