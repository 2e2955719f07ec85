/*
 * Carries an exception report from the native diagnosis SDK to Java listeners. NNTJniListener
 * builds it from the JSON of an "onException" callback and passes it to
 * OnNetworkDiagnoseListener.onException. The outer object holds a client tag and a type string,
 * and the nested ExceptionContent holds an error code and a user id. Both classes implement
 * Parcelable, so they can travel in an Android Bundle or Intent.
 */
package vulture.nettool;

import android.os.Parcel;
import android.os.Parcelable;

public class DiagnoseException implements Parcelable {

    public String type;

    public ExceptionContent content;

    public String clientMagic;

    public DiagnoseException(String clientMagic, String type, ExceptionContent content) {
        this.clientMagic = clientMagic;
        this.type = type;
        this.content = content;
    }

    @Override
    public String toString() {
        return "DiagnoseException{"
            + "clientMagic='" + clientMagic + '\''
            + ", type='" + type + '\''
            + ", content=" + content
            + '}';
    }

    /**
     * Reads clientMagic and then type, the order writeToParcel writes them; changing one side
     * without the other shifts every later value.
     */
    protected DiagnoseException(Parcel in) {
        clientMagic = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientMagic);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; Android looks up this static field by name to rebuild instances and
     * arrays.
     */
    public static final Creator<DiagnoseException> CREATOR = new Creator<DiagnoseException>() {
        @Override
        public DiagnoseException createFromParcel(Parcel in) {
            return new DiagnoseException(in);
        }

        @Override
        public DiagnoseException[] newArray(int size) {
            return new DiagnoseException[size];
        }
    };

    public static class ExceptionContent implements Parcelable {

        public String errCode;

        public long userId;

        public ExceptionContent(String errCode, long userId) {
            this.errCode = errCode;
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "ExceptionContent{"
                + "errCode='" + errCode + '\''
                + ", userId=" + userId
                + '}';
        }

        /**
         * The order, errCode then userId, must match writeToParcel, since a Parcel stores values
         * without field names.
         */
        protected ExceptionContent(Parcel in) {
            errCode = in.readString();
            userId = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(errCode);
            dest.writeLong(userId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ExceptionContent> CREATOR = new Creator<ExceptionContent>() {
            @Override
            public ExceptionContent createFromParcel(Parcel in) {
                return new ExceptionContent(in);
            }

            @Override
            public ExceptionContent[] newArray(int size) {
                return new ExceptionContent[size];
            }
        };
    }
}
