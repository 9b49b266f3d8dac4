package com.com.detu.makeposter;

public interface SaveBitMapCallBack {

    /**
     * 保存图片完成回调
     * @param filePath 文件地址
     */
    void saveBitmapFinish(String filePath);
}
