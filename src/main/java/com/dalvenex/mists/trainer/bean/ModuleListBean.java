package com.dalvenex.mists.trainer.bean;

import java.util.List;

/**
 * One fridge position with the modules stored there.
 */
public class ModuleListBean {
    /**
     * A null or empty title hides the position heading in the module list.
     */
    private String title;
    /**
     * A null list shows the position with no cells.
     */
    private List<GVItemBean> gvItemBeanList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GVItemBean> getGvItemBeanList() {
        return gvItemBeanList;
    }

    public void setGvItemBeanList(List<GVItemBean> gvItemBeanList) {
        this.gvItemBeanList = gvItemBeanList;
    }

    /**
     * One module at a position: kucun is the stock as the server sent it, kucunNum the count that
     * the stock-count screen edits and sends back.
     */
    public static class GVItemBean {
        private String title;
        private String kucun;
        private String moduleId;
        private String positionCode;
        /**
         * Defaults to 0 until set; kucun is text and is shown as sent after "库存 ".
         */
        private int kucunNum;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getKucun() {
            return kucun;
        }

        public void setKucun(String kucun) {
            this.kucun = kucun;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getPositionCode() {
            return positionCode;
        }

        public void setPositionCode(String positionCode) {
            this.positionCode = positionCode;
        }

        public int getKucunNum() {
            return kucunNum;
        }

        public void setKucunNum(int kucunNum) {
            this.kucunNum = kucunNum;
        }
    }
}
