/*
 * Converts annotation strokes between the view's pixel coordinates and a wire format scaled to
 * 0–1000 on each axis. It also reassembles incoming stroke messages that arrive split into several
 * packets, then hands them to the PaletteView. Outgoing strokes go through xyLine2LineMessage,
 * which puts color and width on the first point and width 0 on the last point. Incoming messages
 * enter through drawLineMessage or its two list wrappers, where partial strokes wait in
 * unDrawLines keyed by seq until a terminating packet arrives. lineMessage2XyLine then rescales
 * the points to the view's current size for drawing.
 */
package com.jalrovik.uisdk.annotation;

import android.graphics.Color;
import android.graphics.Point;
import android.log.L;
import android.util.LongSparseArray;

import com.valvirex.sdk.model.BaseMessage;
import com.valvirex.sdk.model.LineMessage;
import com.valvirex.util.JsonUtil;
import com.jalrovik.uisdk.utils.CollectionUtils;

import java.util.List;

public class PalettePresenter {

    private static final String TAG = "PalettePresenter";


    private PaletteView paletteView;
    /**
     * Holds partial strokes keyed by message seq: each entry is a head packet, and later packets
     * with the same seq append their points to its list until a closing packet completes the
     * stroke.
     */
    private LongSparseArray<LineMessage> unDrawLines;


    private boolean isAnnotationConnected;


    public PalettePresenter(PaletteView paletteView){
        this.paletteView = paletteView;
        unDrawLines = new LongSparseArray<>();
    }

    /**
     * Re-applying the current pen width after the rate changes makes the view recompute the front
     * paint's stroke width as width times the new rate, which setLineWidthRate alone does not do.
     */
    public void setLineWidthRate(float lineWidthRate) {
        paletteView.setLineWidthRate(lineWidthRate);
        paletteView.setFrontPenWidth(paletteView.getFrontPenWidth());
    }

    public void setAnnotationConnected(boolean annotationConnected) {
        isAnnotationConnected = annotationConnected;
    }


    public boolean isAnnotationConnected(){
        return isAnnotationConnected;
    }


    public float getLineWidthRate(){
        return paletteView.getLineWidthRate();
    }

    /**
     * Each point is scaled to a 0–1000 grid relative to the view size, so x=540 in a
     * 1080-pixel-wide view becomes 500. Only the first point carries color and width, and the last
     * point gets width 0, which drawLineMessage on the receiving side reads as the end of a
     * stroke. A one-point line ends up with its single point's width overwritten to 0.
     */
    public LineMessage xyLine2LineMessage(final XyLine line) {
        LineMessage lineMessage = new LineMessage();
        lineMessage.setType(BaseMessage.LineType);
        lineMessage.setCid(line.cid);
        for (int i = 0; i < line.points.size(); i++) {
            Point point = line.points.get(i);
            LineMessage.PointInfo pointInfo = new LineMessage.PointInfo();
            pointInfo.setX((int) (point.x * 1000f / paletteView.getWidth()));
            pointInfo.setY((int) (point.y * 1000f / paletteView.getHeight()));
            if (i == 0) {
                String colorStr = localColor2Remote(line.color, line.width);
                pointInfo.setC(colorStr);
                pointInfo.setW(line.width);
            }
            if (i == line.points.size() - 1) {
                //消息的最后一个坐标点宽度设置为0
                pointInfo.setW(0);
            }
            lineMessage.getP().add(pointInfo);
        }
        return lineMessage;
    }

    /**
     * Builds #RRGGBBAA from an ARGB int. For a color with a full alpha byte, such as 0xffff6446,
     * toHexString gives "ffff6446" and substring(2) drops the alpha pair. The suffix then comes
     * from the width: 00 for the eraser width, 80 for the translucent width and ff otherwise. A
     * color of 0 is first padded to eight zeros so that substring(2) has two digits to drop.
     */
    private String localColor2Remote(int color, int width){
        String hex = Integer.toHexString(color);
        if (color == 0){
            hex = "00000000";
        }
        if (width == PaletteView.ERASER_WIDTH){
            return "#" + hex.substring(2) + "00";
        }else if (width == PaletteView.TRANSLUCENT_WIDTH){
            return "#" + hex.substring(2) + "80";
        }
        return "#" + hex.substring(2) + "ff";
    }

    /**
     * 画批注消息，一条线可能分多包发送，按首点宽度分别处理：
     * 1.首点宽度>0：头包，若点数>=2且尾点宽度为0则为完整的单条消息，直接画出，否则缓存等待后续包；
     * 2.首点宽度<0：中间包或尾包，拼接到已缓存的头包，尾点宽度为0时画出；
     * 3.首点宽度为0：尾包，拼接到已缓存的头包后画出。
     */
    public void drawLineMessage(LineMessage lineMessage){
        if (lineMessage == null || CollectionUtils.isEmpty(lineMessage.getP())){
            L.i(TAG, "message is null or point is empty!");
            return;
        }
        // Looked up once before branching, so every branch knows whether a head packet with this
        // seq is already cached.
        LineMessage unDrawMessage = unDrawLines.get(lineMessage.getSeq());
        //消息的第一个坐标点
        LineMessage.PointInfo firstPointInfo = lineMessage.getP().get(0);
        if (firstPointInfo.getW() > 0) {//第一个点的宽度>0，属于消息分包的队头包
            //消息的最后一个坐标点
            LineMessage.PointInfo lastPointInfo = lineMessage.getP().get(lineMessage.getP().size() - 1);
            // A head packet is drawn at once only if it also closes the stroke. Points with widths
            // 18, 18, 0 form a whole line, while widths 18, 18 wait in unDrawLines.
            if (lineMessage.getP().size() >= 2 && lastPointInfo.getW() == 0) {
                //尾点宽度为0，并且点数>=2：完整的单条消息
                XyLine line = lineMessage2XyLine(lineMessage);
                paletteView.drawLine(line);
            } else {//宽度>0，不符合上面的情况，说明是非单条消息
                if (unDrawMessage == null) {//未收到过相同seq的消息
                    unDrawLines.put(lineMessage.getSeq(), lineMessage);//添加到列表，后续尾点到来再画
                } else {
                    // A second head with a cached seq is dropped, so the first head's color and
                    // width stay in effect for that stroke.
                    L.i(TAG, "receive repeat line head , seq:" + lineMessage.getSeq());
                }
            }
        } else if (firstPointInfo.getW() < 0) {//第一个点的宽度为负，不是队头包
            //消息的最后一个坐标点
            LineMessage.PointInfo lastPointInfo = lineMessage.getP().get(lineMessage.getP().size() - 1);
            if (lineMessage.getP().size() >= 2 && lastPointInfo.getW() == 0) {//尾包，画完之后清除
                if (unDrawMessage != null) {//收到过符合条件消息
                    // Because points are appended to the cached head, the head's first point still
                    // supplies the color and width that lineMessage2XyLine uses for the whole
                    // stroke.
                    unDrawMessage.getP().addAll(lineMessage.getP());
                    if (lineMessage.getSeq() == unDrawMessage.getSeq() && lineMessage.getId().equals(unDrawMessage.getId())) {
                        //如果当前消息id与未画消息id一样，并且seq一致，可以将上一个消息的cid同步，保证本地回收删除正确
                        unDrawMessage.setCid(lineMessage.getCid());
                    }
                    XyLine line = lineMessage2XyLine(unDrawMessage);
                    paletteView.drawLine(line);
                    // Removing the entry after drawing lets a later stroke reuse the same seq as a
                    // fresh head.
                    unDrawLines.remove(lineMessage.getSeq());
                } else {
                    L.i(TAG, "receive not head foot line, seq:" + lineMessage.getSeq());
                }
            } else {//不是消息的尾消息
                if (unDrawMessage != null) {//收到过相同seq的消息
                    // A middle packet only grows the cached point list; nothing is drawn until a
                    // packet ending in width 0 or starting with width 0 arrives.
                    unDrawMessage.getP().addAll(lineMessage.getP());
                } else {
                    L.i(TAG, "receive not head middle line, seq:" + lineMessage.getSeq());
                }
            }

        } else {//第一个点的宽度为0，批注消息包的队尾包
            // A packet whose first width is 0 closes the stroke whatever its point count. The
            // merged message must still have at least two points for lineMessage2XyLine to build a
            // line.
            if (unDrawMessage != null) {//收到过相同seq的消息
                unDrawMessage.getP().addAll(lineMessage.getP());
                XyLine line = lineMessage2XyLine(unDrawMessage);
                paletteView.drawLine(line);
                unDrawLines.remove(lineMessage.getSeq());
            } else {
                L.i(TAG, "receive not head foot line, seq:" + lineMessage.getSeq());
            }
        }
    }

    /**
     * Returns null when fewer than two points exist. Only the first point's color and width apply
     * to the whole line. A 9-character color in #RRGGBBAA form is reordered for Color.parseColor,
     * so "#ff6446ff" becomes "#ffff6446". A two-character value means transparent, and a parse
     * failure falls back to COLOR_BLUE.
     */
    private XyLine lineMessage2XyLine(LineMessage lineMessage) {
        if (lineMessage == null || lineMessage.getP() == null || lineMessage.getP().size() < 2){
            L.i(TAG,"not a complete line");
            return null;
        }
        LineMessage.PointInfo msgPoint = lineMessage.getP().get(0);
        String colorStr = msgPoint.getC();
        if (msgPoint.getC().length() == 9) {
            //#RRGGBBAA 转为 #AARRGGBB
            String alphaStr = msgPoint.getC().substring(1, 7);
            colorStr = String.format("#%s%s", msgPoint.getC().substring(7), alphaStr);
        }
        if (msgPoint.getC().length() == 2) {
            //颜色值为00时使用透明色
            colorStr = "#00000000";
        }
        int color = Color.parseColor(PaletteView.COLOR_BLUE);
        try{
            color = Color.parseColor(colorStr);
        }catch (Exception e){
            e.printStackTrace();
            L.i(TAG, "parse color error, color:" + colorStr + ",msg:" + e.getMessage());
        }
        // The wire width is multiplied by the view's rate, so width 18 at rate 1.5 becomes 27
        // pixels; PaletteView.drawLine uses this width without scaling it again.
        int width = (int) (msgPoint.getW() * paletteView.getLineWidthRate());
        XyLine line = new XyLine(width, color, lineMessage.getCid());
        for (LineMessage.PointInfo pointInfo : lineMessage.getP()) {
            // Reverses the 0–1000 scaling against the current view size, so 500 in a
            // 720-pixel-wide view becomes 360.
            line.addPoint(new Point((int) (pointInfo.getX() / 1000f * paletteView.getWidth()),
                (int) (pointInfo.getY() / 1000f * paletteView.getHeight())));
        }
        return line;
    }

    /**
     * Strings that JsonUtil cannot turn into a LineMessage are skipped. List order matters,
     * because each stroke's head packet must come before its middle and tail packets.
     */
    public void drawJsonLineMessages(List<String> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            L.i(TAG, "messages is empty list");
            return;
        }
        for (String messageJson : messages) {
            LineMessage lineMessage = JsonUtil.toObject(messageJson, LineMessage.class);
            if (lineMessage != null) {
                drawLineMessage(lineMessage);
            }
        }
    }


    /**
     * Null entries still reach drawLineMessage, which logs and ignores them.
     */
    public void drawLineMessages(List<LineMessage> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            L.i(TAG, "messages is empty list");
            return;
        }
        for (LineMessage message : messages) {
            drawLineMessage(message);
        }
    }

}
