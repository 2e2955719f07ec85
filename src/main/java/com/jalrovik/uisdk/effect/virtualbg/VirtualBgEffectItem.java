/*
 * Data holder for one entry in the background strip: image path, type, selection and enabled
 * flags, plus a mask string built from type and path.
 */
package com.jalrovik.uisdk.effect.virtualbg;

import android.support.annotation.IntDef;

import java.io.Serializable;

public class VirtualBgEffectItem implements Serializable {
    /**
     * 背景图片地址
     * 关闭：null
     * 模糊：null
     * 预置的本地资源：本地地址
     * 用户本地上传的背景：本地地址
     */
    public String imgPath;
    /**
     * mask的值，由bgType + imgPath 两者组成唯一值
     */
    public String mask;
    /**
     * 标记当前道具是否被选中
     */
    public boolean curSelected;
    /**
     * 是否可选，虚拟背景最多添加9个，到达9个之后不能再上传了
     */
    public boolean enabled = true;
    public int bgType;

    public VirtualBgEffectItem(String imgPath, @BgType int bgType, boolean curSelected) {
        this.imgPath = imgPath;
        this.curSelected = curSelected;
        this.bgType = bgType;
        // Joined once here, e.g. type 3 with path p gives "3-p", and a null path gives "3-null".
        this.mask = bgType + "-" + imgPath;
    }

    /**
     * Lets lint flag ints passed as a BgType that are not one of these five values.
     */
    @IntDef({BgType.NONE, BgType.BLUR, BgType.DEFINE, BgType.USER, BgType.ADD})
    public @interface BgType {
        int NONE = 0;//关闭
        int BLUR = 1;//模糊
        int DEFINE = 2;//预置的图片
        int USER = 3;//用户上传图片
        int ADD = 4;//增加图片
    }
}
