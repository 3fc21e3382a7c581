/*
 * Keeps a saved list of downloaded game media and fetches each config asset that is not yet on
 * disk. downloadAllGameResource walks the three config lists and checks each keyed asset with
 * isAlreadyDownload. Missing assets go to download, whose LogDownloadListener fills a MediaAsset
 * record and, on finish, stores it through addMediaAsset. The list lives in one singleton: it is
 * loaded from SharedPreferencesUtil on first use and written back whole after every change.
 * getMediaAsset finds records by a machine_mediaType key.
 */
package com.calrenix.wawa.utils;

import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.calrenix.wawa.bean.ConfigBean;
import com.lzy.okgo.j.c;
import com.lzy.okgo.k.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResourceUtil {
    /**
     * Save directory for every download started by downloadAllGameResource, fixed when the class
     * loads.
     */
    public static final String MUSIC_PATH = PathUtils.getFilesPathExternalFirst();
    /**
     * Lookup keys for getMediaAsset, in the machine_mediaType form built in download: an asset
     * with machine wawaji and mediaType 1 is stored under wawaji_1, which is this tag.
     */
    public static final String TAG_WAWAJI_BGM = "wawaji_1";
    public static final String TAG_WAWAJI_BTN = "wawaji_2";
    public static final String TAG_PC_BGM = "pc_1";
    public static final String TAG_BUYU_BGM = "buyu_1";
    public static final String TAG_WAWAJI_SUCCESS = "wawaji_5";
    public static final String TAG_WAWAJI_FAILURE = "wawaji_6";
    /**
     * In-memory copy of the saved records; each change through addMediaAsset or
     * removeMediaAssetBySearchKey is followed by saving the whole list.
     */
    public List<MediaAsset> mediaAssetList;

    private ResourceUtil() {
        // A list that was never saved reads as null, so an empty list is used and the loops below
        // need no null checks.
        this.mediaAssetList = SharedPreferencesUtil.getInstance().readMediaAssetList();
        if (this.mediaAssetList == null) {
            this.mediaAssetList = new ArrayList<>();
        }
    }

    public static synchronized ResourceUtil getInstance() {
        return ResourceUtil.ResourceUtilHolder.instance;
    }

    /**
     * The holder class defers building the singleton, and so the preference read, until the first
     * getInstance call.
     */
    private static class ResourceUtilHolder {
        private static final ResourceUtil instance = new ResourceUtil();
    }

    public void download(String saveDir, ConfigBean.MediaAsset mediaAsset) {
        a_2<File> request = com.lzy.okgo.a_2.a(mediaAsset.url);
        // The record starts at status 0 with only its searchKey; the listener sets status, path
        // and hash as the download runs.
        MediaAsset localMedia = new MediaAsset();
        localMedia.status = 0;
        localMedia.searchKey = String.format("%s_%s", mediaAsset.machine, mediaAsset.mediaType);

        // 设置保存目录和文件名，保存任务并注册监听后开始下载
        com.lzy.okserver.a_2.a(mediaAsset.key, request)
                .a(saveDir)
                .b(String.format("%s_%s.%s", mediaAsset.machine, mediaAsset.mediaType, mediaAsset.suffix))
                .a()
                .a(new LogDownloadListener(localMedia))
                .b();
    }

    /**
     * 下载所有游戏资源
     */
    public void downloadAllGameResource() {
        ConfigBean.MediaAssetList mediaAssetList = ConfigBean.getInstance().mediaAssetList;
        if (mediaAssetList == null) {
            return;
        }

        // All three lists are handled the same way. An asset whose key is null loses its stored
        // record, so getMediaAsset stops finding it. Any other asset is downloaded unless a
        // finished copy with the same key is already present.
        if (mediaAssetList.wawaji != null) {
            for (int i = 0, size = mediaAssetList.wawaji.size(); i < size; i++) {
                ConfigBean.MediaAsset mediaAsset = mediaAssetList.wawaji.get(i);
                if (mediaAsset.key == null) {
                    String searchKey = String.format("%s_%s", mediaAsset.machine, mediaAsset.mediaType);
                    removeMediaAssetBySearchKey(searchKey);
                } else {
                    boolean alreadyDownload = ResourceUtil.getInstance().isAlreadyDownload(mediaAsset);
                    if (!alreadyDownload) {
                        ResourceUtil.getInstance().download(MUSIC_PATH, mediaAsset);
                    }
                }
            }
        }

        if (mediaAssetList.pc != null) {
            for (int i = 0, size = mediaAssetList.pc.size(); i < size; i++) {
                ConfigBean.MediaAsset mediaAsset = mediaAssetList.pc.get(i);
                if (mediaAsset.key == null) {
                    String searchKey = String.format("%s_%s", mediaAsset.machine, mediaAsset.mediaType);
                    removeMediaAssetBySearchKey(searchKey);
                } else {
                    boolean alreadyDownload = ResourceUtil.getInstance().isAlreadyDownload(mediaAsset);
                    if (!alreadyDownload) {
                        ResourceUtil.getInstance().download(MUSIC_PATH, mediaAsset);
                    }
                }
            }
        }

        if (mediaAssetList.buyu != null) {
            for (int i = 0, size = mediaAssetList.buyu.size(); i < size; i++) {
                ConfigBean.MediaAsset mediaAsset = mediaAssetList.buyu.get(i);
                if (mediaAsset.key == null) {
                    String searchKey = String.format("%s_%s", mediaAsset.machine, mediaAsset.mediaType);
                    removeMediaAssetBySearchKey(searchKey);
                } else {
                    boolean alreadyDownload = ResourceUtil.getInstance().isAlreadyDownload(mediaAsset);
                    if (!alreadyDownload) {
                        ResourceUtil.getInstance().download(MUSIC_PATH, mediaAsset);
                    }
                }
            }
        }
    }

    /**
     * Compares the config key with the SHA-1 of the downloaded file, so a changed key in the
     * config leads to a new download. configAsset.key must not be null; downloadAllGameResource
     * checks for null before calling.
     */
    public boolean isAlreadyDownload(ConfigBean.MediaAsset configAsset) {
        // A record counts only if its status is 5, which is set in onFinish, and its file still
        // exists, so a failed or deleted download is fetched again.
        for (int i = 0, size = this.mediaAssetList.size(); i < size; i++) {
            MediaAsset mediaAsset = this.mediaAssetList.get(i);
            if (configAsset.key.equals(mediaAsset.sha1Key) && mediaAsset.status == 5 && FileUtils.isFileExists(mediaAsset.localFilepath)) {
                return true;
            }
        }
        return false;
    }

    public void addMediaAsset(MediaAsset localMedia) {
        // Both list-changing methods lock on the singleton, so one edit-and-save completes before
        // the next begins.
        synchronized (this) {
            for (int i = 0; i < mediaAssetList.size(); i++) {
                MediaAsset mediaAsset = mediaAssetList.get(i);
                // A record with the same searchKey is dropped before the new one is appended, so a
                // re-download replaces the entry instead of adding a second one.
                if (localMedia.searchKey.equals(mediaAsset.searchKey)) {
                    mediaAssetList.remove(i);
                }
            }
            this.mediaAssetList.add(localMedia);
            SharedPreferencesUtil.getInstance().saveMediaAssetList(this.mediaAssetList);
        }
    }

    public void removeMediaAssetBySearchKey(String searchKey) {
        synchronized (this) {
            for (int i = 0; i < mediaAssetList.size(); i++) {
                MediaAsset mediaAsset = mediaAssetList.get(i);
                if (searchKey.equals(mediaAsset.searchKey)) {
                    mediaAssetList.remove(i);
                }
            }
            SharedPreferencesUtil.getInstance().saveMediaAssetList(this.mediaAssetList);
        }
    }

    /**
     * Returns a finished record whose file still exists, or null, for example while the download
     * is running or after it failed; callers must handle null.
     */
    public MediaAsset getMediaAsset(String searchKey) {
        for (int i = 0, size = this.mediaAssetList.size(); i < size; i++) {
            MediaAsset mediaAsset = mediaAssetList.get(i);
            if (searchKey.equals(mediaAsset.searchKey) && mediaAsset.status == 5 && FileUtils.isFileExists(mediaAsset.localFilepath)) {
                return mediaAsset;
            }
        }
        return null;
    }

    /**
     * Record saved as JSON. Status is 0 when created, 2 once started, 4 on error and 5 when
     * finished; localFilepath is stored under the JSON name local_filepath.
     */
    public static class MediaAsset {
        public int status;
        @JSONField(name = "local_filepath")
        public String localFilepath;
        public String sha1Key;
        public String searchKey;
    }

    /**
     * Writes progress into the one MediaAsset it was built with; only onFinish hands that record
     * to ResourceUtil, so earlier states are never saved.
     */
    public static class LogDownloadListener extends com.lzy.okserver.a.a_2 {

        private MediaAsset mediaAsset;

        public LogDownloadListener(MediaAsset localMedia) {
            super("LogDownloadListener");
            this.mediaAsset = localMedia;
        }

        @Override
        public void onStart(c progress) {
            mediaAsset.status = 2;
            System.out.println("onStart: " + progress);
        }

        @Override
        public void onProgress(c progress) {
            System.out.println("onProgress: " + progress);
        }

        @Override
        public void onError(c progress) {
            // A failed record is not stored, so the next downloadAllGameResource finds no finished
            // copy and tries again.
            mediaAsset.status = 4;
            System.out.println("onError: " + progress);
            progress.q.printStackTrace();
        }

        @Override
        public void onFinish(File file, c progress) {
            System.out.println("onFinish: " + progress);
            mediaAsset.status = 5;
            // The path is set before hashing because fileToSHA1 reads it from localFilepath;
            // isAlreadyDownload later compares that hash with the config key.
            mediaAsset.localFilepath = file.getAbsolutePath();
            mediaAsset.sha1Key = EncryptUtil.fileToSHA1(mediaAsset.localFilepath);
            ResourceUtil.getInstance().addMediaAsset(mediaAsset);
        }

        public void onRemove(c progress) {
            System.out.println("onRemove: " + progress);
        }
    }
}
