// Stand-in for TakePhoto's TakePhotoFragment (com.jph.takephoto), as an androidx Fragment whose picked
// pictures arrive in takeSuccess / takeFail / takeCancel.
package com.jph.takephoto.app;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class TakePhotoFragment extends Fragment implements TakePhoto.TakeResultListener {
    private TakePhotoImpl takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(null, this, this);
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (takePhoto != null) {
            takePhoto.onActivityResult(requestCode, resultCode, data);
        }
    }
}
