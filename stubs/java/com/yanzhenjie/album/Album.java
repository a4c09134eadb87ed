// Stand-in for Album's Album with its choice and image wrapper: picks images from
// the gallery with ACTION_GET_CONTENT, copies them to the cache and hands them to the Action as AlbumFiles.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

public class Album {
    public static Choice image(ComponentActivity activity) {
        return new Choice(activity);
    }

    public static Choice image(Fragment fragment) {
        return new Choice(fragment.requireActivity());
    }

    public static class Choice {
        private final ComponentActivity mActivity;

        public Choice(ComponentActivity activity) {
            mActivity = activity;
        }

        public Wrapper multipleChoice() {
            return new Wrapper(mActivity, true);
        }

        public Wrapper singleChoice() {
            return new Wrapper(mActivity, false);
        }
    }

    public static class Wrapper implements ActivityResultCallback<ActivityResult> {
        private final ComponentActivity mActivity;
        private final boolean mMultiple;
        private final ArrayList<AlbumFile> mChecked = new ArrayList<>();
        private int mSelectCount = Integer.MAX_VALUE;
        private Action<ArrayList<AlbumFile>> mResult;
        private ActivityResultLauncher<Intent> mLauncher;

        Wrapper(ComponentActivity activity, boolean multiple) {
            mActivity = activity;
            mMultiple = multiple;
        }

        /** The system picker has no camera entry. */
        public Wrapper camera(boolean camera) {
            return this;
        }

        /** The system picker lays out its own grid. */
        public Wrapper columnCount(int count) {
            return this;
        }

        public Wrapper selectCount(int count) {
            mSelectCount = count;
            return this;
        }

        /** Files already chosen come back first in the result; entries without a path are not files. */
        public Wrapper checkedList(ArrayList<AlbumFile> checked) {
            for (AlbumFile file : checked) if (file.getPath() != null) mChecked.add(file);
            return this;
        }

        public Wrapper onResult(Action<ArrayList<AlbumFile>> result) {
            mResult = result;
            return this;
        }

        public void start() {
            mLauncher = mActivity.getActivityResultRegistry().register("Album" + System.nanoTime(),
                    new ActivityResultContracts.StartActivityForResult(), this);
            mLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMultiple));
        }

        @Override
        public void onActivityResult(ActivityResult result) {
            mLauncher.unregister();
            Intent data = result.getData();
            // A cancelled pick calls nothing, where Album calls its onCancel action.
            if (result.getResultCode() != Activity.RESULT_OK || data == null) return;
            ArrayList<AlbumFile> files = new ArrayList<>(mChecked);
            ClipData clip = data.getClipData();
            int count = clip != null ? clip.getItemCount() : 1;
            // Images past selectCount are dropped only after the system picker returns, and
            // pre-checked files count toward that limit; Album's own screen stops the user at the
            // count instead.
            for (int k = 0; k < count && files.size() < mSelectCount; k++) {
                files.add(copy(clip != null ? clip.getItemAt(k).getUri() : data.getData()));
            }
            mResult.onAction(files);
        }

        /** A picked image that cannot be read comes back without a path. */
        private AlbumFile copy(Uri uri) {
            AlbumFile file = new AlbumFile();
            file.setMimeType(mActivity.getContentResolver().getType(uri));
            File out = new File(mActivity.getCacheDir(), "album_" + System.nanoTime());
            try (InputStream in = mActivity.getContentResolver().openInputStream(uri)) {
                Files.copy(in, out.toPath());
                file.mPath = out.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return file;
        }
    }
}
