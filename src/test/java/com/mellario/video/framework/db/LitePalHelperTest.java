/*
 * Runs one video record through LitePalHelper on a Robolectric application: save, query by uid,
 * type and subject, update of the upload status, query of uploading records, and delete by path.
 * The framework is initialised and Consts.UID is set before saving. The record is later read back
 * with uid "u1", which the test never sets on the model.
 */
package com.mellario.video.framework.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mellario.video.framework.Framework;
import com.mellario.video.framework.utils.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LitePalHelperTest {

    @Test
    public void savesQueriesUpdatesAndDeletesVideos() {
        Framework.getInstance().initFramework(RuntimeEnvironment.getApplication());
        Consts.UID = "u1";
        VideoInfoModel video = new VideoInfoModel("S1", "M1", "tips");
        video.setPath("/sdcard/a.mp4");
        video.setType(VideoInfoModel.TYPE_NORMAL);
        video.setDuration(61_000L);
        video.setAuxiliary(true);
        LitePalHelper.getInstance().saveNewVideo(video);

        List<VideoInfoModel> found = LitePalHelper.getInstance().queryVideoInfoByTypeAndSubjectCode("u1", VideoInfoModel.TYPE_NORMAL, "S1");
        assertEquals(1, found.size());
        assertEquals("/sdcard/a.mp4", found.get(0).getPath());
        assertEquals(61_000L, found.get(0).getDuration());
        assertTrue(found.get(0).isAuxiliary());
        // A newly saved record reads back with the uninitialised upload status.
        assertEquals(VideoInfoModel.UPLOAD_STATUS_UNINIT, found.get(0).getUploadStatus());
        // Queries are scoped by uid: another uid sees nothing of the same type.
        assertTrue(LitePalHelper.getInstance().queryVideoInfoByType("u2", VideoInfoModel.TYPE_NORMAL).isEmpty());

        video.setUploadStatus(VideoInfoModel.UPLOAD_STATUS_LOADING);
        LitePalHelper.getInstance().updateVideoUploadStatus(video);
        // This query takes no uid, yet it finds the record once its status has been updated to
        // LOADING.
        List<VideoInfoModel> uploading = LitePalHelper.getInstance().queryUploadingVideoInfoBySubjectCode("S1");
        assertEquals(1, uploading.size());
        assertEquals("u1", uploading.get(0).getUid());

        LitePalHelper.getInstance().deleteVideoInfoByPath("/sdcard/a.mp4");
        // The query without filters is empty once the only record has been deleted by its path.
        assertTrue(LitePalHelper.getInstance().queryVideoInfo().isEmpty());
    }
}
