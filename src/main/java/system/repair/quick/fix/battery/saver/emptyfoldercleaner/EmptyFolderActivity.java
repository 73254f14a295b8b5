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
    List<File> emptyFolders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emptyfolder);
        tv_folders = findViewById(R.id.tv_folders);
        btn_delete = findViewById(R.id.btn_delete);

        findEmptyFolders(Environment.getExternalStorageDirectory());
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
                    if (folder.delete()) {
                        deleted++;
                    }
                }
                tv_folders.setText(getString(R.string.empty_deleted, deleted));
                btn_delete.setVisibility(View.GONE);
            }
        });
    }

    private void findEmptyFolders(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String[] children = file.list();
            if (children == null) {
                continue;
            }
            if (children.length == 0) {
                emptyFolders.add(file);
            } else {
                findEmptyFolders(file);
            }
        }
    }
}
