/*
 * Models one diagnosis report from the native SDK, which NNTJniListener builds from the JSON of an
 * "onResult" callback. DiagnoseResult wraps a type string, a client tag and a DiagnoseContent. The
 * content holds overall send and receive quality, identifiers, a running time and two lists of
 * DiagnoseDetail, one for each direction. DiagnoseContent and DiagnoseDetail implement Parcelable
 * by hand, so each writeToParcel and Parcel constructor pair must list the same fields in the same
 * order.
 */
package vulture.nettool;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DiagnoseResult {
    public String type;

    public long clientMagic;

    public DiagnoseContent content;

    /**
     * The int clientMagic widens into the long field with no loss.
     */
    public DiagnoseResult(int clientMagic, String type, DiagnoseContent content) {
        this.clientMagic = clientMagic;
        this.type = type;
        this.content = content;

    }

    /**
     * Unlike its outer class, this type is Parcelable, so it can travel on its own between Android
     * components.
     */
    public static class DiagnoseContent implements Parcelable {

        /**
         * 本地诊断测得的上行的网络质量
         */
        public int sendQuality;

        /**
         * 本地诊断测得的下行的网络质量
         */
        public int recvQuality;

        public long userId;

        public String netId;

        public int endpointId;

        public long runningTime;

        /**
         * 发送的网卡的网络状态
         */
        public ArrayList<DiagnoseDetail> sendResult;

        /**
         * 接收的网卡的网络状态
         */
        public ArrayList<DiagnoseDetail> recvResult;

        public DiagnoseContent(int sendQuality, int recvQuality, long userId, String netId, int endpointId,
            long runningTime, ArrayList<DiagnoseDetail> sendResult, ArrayList<DiagnoseDetail> recvResult) {
            this.sendQuality = sendQuality;
            this.recvQuality = recvQuality;
            this.userId = userId;
            this.netId = netId;
            this.endpointId = endpointId;
            this.runningTime = runningTime;
            this.sendResult = sendResult;
            this.recvResult = recvResult;
        }

        /**
         * Logs show only the two qualities and both detail lists; the identifiers and running time
         * are left out.
         */
        @Override
        public String toString() {
            return "DiagnoseContent{"
                + "sendQuality=" + sendQuality
                + ", recvQuality=" + recvQuality
                + ", sendResult=" + sendResult
                + ", recvResult=" + recvResult
                + '}';
        }

        /**
         * Reads sendQuality, recvQuality, userId, netId, endpointId and runningTime in exactly the
         * order writeToParcel writes them.
         */
        protected DiagnoseContent(Parcel in) {
            sendQuality = in.readInt();
            recvQuality = in.readInt();

            userId = in.readLong();
            netId = in.readString();
            endpointId = in.readInt();
            runningTime = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sendQuality);
            dest.writeInt(recvQuality);
            dest.writeLong(userId);
            dest.writeString(netId);
            dest.writeInt(endpointId);
            dest.writeLong(runningTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable factory that Android finds by this exact field name.
         */
        public static final Creator<DiagnoseContent> CREATOR = new Creator<DiagnoseContent>() {
            @Override
            public DiagnoseContent createFromParcel(Parcel in) {
                return new DiagnoseContent(in);
            }

            @Override
            public DiagnoseContent[] newArray(int size) {
                return new DiagnoseContent[size];
            }
        };

        /**
         * One entry of sendResult or recvResult. Bandwidths and pktNum are long, and the rate and
         * delay fields are int.
         */
        public static class DiagnoseDetail implements Parcelable {

            /**
             * 诊断的估算目标带宽
             */
            public long setBandwidth;

            /**
             * 诊断环境的当前网络io统计带宽
             */
            public long bandwidth;

            /**
             * 本地诊断测得的上行/下行的丢包率
             */
            public int lostRate;

            /**
             * 本地诊断测得的上行/下行的抖动时延
             */
            public int jitter;

            /**
             * 本地诊断测得的上行/下行的往返时延
             */
            public int rtt;

            /**
             * 本地诊断测得的上行/下行的乱序率
             */
            public int missorder;

            public long pktNum;

            /**
             * Takes only int arguments, so values built here stay within int range, although the
             * long fields can hold larger numbers read from a parcel.
             */
            public DiagnoseDetail(int setBandwidth, int bandwidth, int lostRate, int jitter, int rtt, int missorder,
                int pktNum) {
                this.setBandwidth = setBandwidth;
                this.bandwidth = bandwidth;
                this.lostRate = lostRate;
                this.jitter = jitter;
                this.rtt = rtt;
                this.missorder = missorder;
                this.pktNum = pktNum;
            }

            @Override
            public String toString() {
                return "DiagnoseDetail{"
                    + "setBandwidth=" + setBandwidth
                    + ", bandwidth=" + bandwidth
                    + ", lostRate=" + lostRate
                    + ", jitter=" + jitter
                    + ", rtt=" + rtt
                    + ", missorder=" + missorder
                    + ", pktNum=" + pktNum
                    + '}';
            }

            /**
             * Reads setBandwidth, bandwidth and pktNum as longs and the four rate and delay fields
             * as ints, matching writeToParcel position by position.
             */
            protected DiagnoseDetail(Parcel in) {
                setBandwidth = in.readLong();
                bandwidth = in.readLong();
                lostRate = in.readInt();
                jitter = in.readInt();
                rtt = in.readInt();
                missorder = in.readInt();
                pktNum = in.readLong();
            }

            /**
             * Any change here needs the same change, at the same position, in the Parcel
             * constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(setBandwidth);
                dest.writeLong(bandwidth);
                dest.writeInt(lostRate);
                dest.writeInt(jitter);
                dest.writeInt(rtt);
                dest.writeInt(missorder);
                dest.writeLong(pktNum);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Lets Android rebuild DiagnoseDetail values, or arrays of them, from a parcel.
             */
            public static final Creator<DiagnoseDetail> CREATOR = new Creator<DiagnoseDetail>() {
                @Override
                public DiagnoseDetail createFromParcel(Parcel in) {
                    return new DiagnoseDetail(in);
                }

                @Override
                public DiagnoseDetail[] newArray(int size) {
                    return new DiagnoseDetail[size];
                }
            };
        }
    }
}
