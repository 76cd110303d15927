package com.valmenix.fzai.exam.model;

import java.io.Serializable;

/**
 * Response to the auxiliary status poll. data can be null, and the only shown reader checks it
 * before use.
 */
public class AuxiliaryStatusResp extends BaseResp {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * These constants are compared with side_status in QrGeneratedView and with main_status in
     * AuxiliaryRecordActivity. Only STATUS_WAITING ends the wait in QrGeneratedView. Any other
     * value keeps the poll going.
     */
    public static final int STATUS_OFFLINE = 0;//侧面设备未上线
    public static final int STATUS_WAITING = 1;//侧面设备已上线等待
    public static final int STATUS_ING = 2;//开始考试中
    public static final int STATUS_FINISH = 3;//考试完成
    public static final int STATUS_FAILED = 4;//考试失败

    public static class Data implements Serializable{
        /**
         * 0-设备10秒内未上传信息 1-设备10秒内有上传  2-考试中  3-完成考试 4-考试异常
         */
        private int main_status;
        /**
         * 0-设备10秒内未上传信息 1-设备10秒内有上传  2-考试中  3-完成考试 4-考试异常
         */
        private int side_status;

        public int getMain_status() {
            return main_status;
        }

        public void setMain_Status(int main_status) {
            this.main_status = main_status;
        }

        public int getSide_status() {
            return side_status;
        }

        public void setSide_status(int side_status) {
            this.side_status = side_status;
        }
    }

}
