/*
 * Holds one major's subject list. The BaseResp envelope wraps DataBean, which holds the overall
 * result status, end time, project name, notices and a list of SkillsBean. Each SkillsBean is one
 * subject with its text, time limit, remaining tries and mode flags. It is the one nested type
 * with setters: status, audio_times and subjectIndex can change after parsing, and subjectIndex is
 * filled in by the app itself.
 */
package com.valmenix.fzai.exam.model;

import java.util.List;

/**
 * Subjects (skills) of one exam major, for the mock or the formal exam.
 */
public class StuSubjectResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;//考试结果 2/4-合格 3-不合格
        private List<SkillsBean> skills;
        /**
         * End time kept as the raw text from the answer; nothing here parses it.
         */
        private String endtime;
        private String projectname;
        private List<String> notices;

        public int getStatus() {
            return status;
        }

        public List<SkillsBean> getSkills() {
            return skills;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getProjectname() {
            return projectname;
        }

        public List<String> getNotices() {
            return notices;
        }

        /**
         * One subject. It goes through JsonUtil.toJSON/parseObject as the extra k_subject_info.
         */
        public static class SkillsBean {
            private String code;
            private String name;
            private String content;
            private String demand;
            private String note;
            /**
             * Kept as text as received; a caller that needs a number goes through
             * getDurationNumber.
             */
            private String duration;//答题时长（秒）
            private int times;//剩余次数
            private int status;
            private int quality;
            private int seat_mode;//2-需要辅机
            private int scan_mode;//0-竖屏
            private String video_code;
            private int side_status;
            private String submit_tips;
            /**
             * Plain boolean read through isHasUploadAuxiliary; it is false whenever the answer
             * leaves it out.
             */
            private boolean hasUploadAuxiliary;
            private boolean canupload;
            private int type;//1-图片题 2-语音题
            private String image_url;
            private String tips;
            private int audio_times;
            private String audio_url;
            private String subjectIndex;//本地：科目序号

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getDemand() {
                return demand;
            }

            public String getNote() {
                return note;
            }

            public String getDuration() {
                return duration;
            }

            /**
             * The answer time in seconds; throws NumberFormatException when it is no number.
             */
            public int getDurationNumber() {
                // Trims before parsing, so a duration of " 90 " gives 90. A null duration fails
                // with NullPointerException from trim rather than NumberFormatException, and
                // "90.5" does not parse.
                return Integer.parseInt(duration.trim());
            }

            public int getTimes() {
                return times;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Status is writable, so after a caller sets it the held value can differ from the one
             * the answer sent.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public int getQuality() {
                return quality;
            }

            public int getSeat_mode() {
                return seat_mode;
            }

            public int getScan_mode() {
                return scan_mode;
            }

            public String getVideo_code() {
                return video_code;
            }

            public int getSide_status() {
                return side_status;
            }

            public String getSubmit_tips() {
                return submit_tips;
            }

            public boolean isHasUploadAuxiliary() {
                return hasUploadAuxiliary;
            }

            public boolean isCanupload() {
                return canupload;
            }

            public int getType() {
                return type;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getTips() {
                return tips;
            }

            public int getAudio_times() {
                return audio_times;
            }

            /**
             * Writable like status, so the count held here can move away from the parsed value.
             */
            public void setAudio_times(int audio_times) {
                this.audio_times = audio_times;
            }

            public String getAudio_url() {
                return audio_url;
            }

            public String getSubjectIndex() {
                return subjectIndex;
            }

            /**
             * The only way subjectIndex gets a value; until this is called it stays null.
             */
            public void setSubjectIndex(String subjectIndex) {
                this.subjectIndex = subjectIndex;
            }
        }
    }
}
