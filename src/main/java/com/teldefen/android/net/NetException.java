package com.teldefen.android.net;

/**
 * @Description: 网络相关的异常
 */
public class NetException extends Exception {
    private static final long serialVersionUID = 7729676731472012868L;
    public static final String REASON_FILE_STREAM = "File or I/O Stream exception  ";
    public static final String REASON_ENCODING = "encoding error ";
    public static String REASON_HTTP_METHOD = "Invalid HTTP method";// http请求出错：非法的请求方式

    /**
     * @Fields REASON_IO:
     *         输入输出出错( host无法访问 或url无法访问花费时间超过了http连接服务端和http 读数据的超时时间)
     */
    public static final String REASON_IO = "http IO exception";

    /**
     * @Fields REASON_RESPONSE: http收发出错 or 服务器出错
     */
    public static final String REASON_RESPONSE = "httpresponse error  ";

    /**
     * @Fields REASON_SERVER: 服务器出错
     */
    public static final String REASON_SERVER = "Server Error:";
    public static final String REASON_HTTPCLIENT = "Fail to Init HttpClient";
    public static final String REASON_NO_SIGNAL = "No signal Or Sinal is weak";
    public static final String REASON_SET_APN = "set apn failed";
    /**
     * Holds the request URL. It stays "N/A" when a constructor is given null, but setContent
     * stores whatever it gets, null included.
     */
    private String content = "N/A";
    /**
     * Computed once in the constructor from the call stack and never recomputed.
     */
    private String exception_location = "N/A";
    private boolean needDetail = true;

    /** Creates an instance. */
    public NetException() {
        super();
        exception_location = this.buildLocation(null);
    }

    /**
     * Creates an instance.
     * 
     * @param detailMessage
     *            the detail message
     */
    public NetException(String detailMessage) {
        super(detailMessage);
        this.exception_location = buildLocation(detailMessage);
    }

    /**
     * The NetException
     * 
     * @param detailMessage
     *            : The Reason about this Exception
     * @param content
     *            : The requst url
     */
    public NetException(String detailMessage, String content) {
        super(detailMessage);
        if (content != null) {
            this.content = content;
        }
        this.exception_location = buildLocation(detailMessage);
    }

    /**
     * Creates an instance.
     * 
     * @param detailMessage
     *            the detail message
     * @param throwable
     *            another {@code Throwable} propagated by this exception
     */
    public NetException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.exception_location = buildLocation(detailMessage);
    }

    /**
     * Creates an instance.
     * 
     * @param detailMessage
     *            : the detail message "detail meesage"
     * @param throwable
     *            : another {@code Throwable} propagated by this exception
     * @param content
     *            : the request url
     */
    public NetException(String detailMessage, Throwable throwable, String content) {
        super(detailMessage, throwable);
        if (content != null) {
            this.content = content;
        }
        this.exception_location = buildLocation(detailMessage);
    }

    /**
     * Creates an instance.
     * 
     * @param throwable
     *            another {@code Throwable} propagated by this exception
     */
    public NetException(Throwable throwable) {
        super(throwable);
        this.exception_location = buildLocation(null);
    }

    /**
     * @Description: Get the REquest url
     *               Note: if use post, the return result url doesn't include
     *               the params
     */
    public String getContent() {
        return content;
    }

    /**
     * @Description: Set the Request url
     * @param content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @Description: 获取Exception的位置详细信息
     */
    private String buildLocation(String msg) {
        // The output looks like "[look--> Foo.java: 42;  Method: send ] Invalid HTTP method". With
        // needDetail false, only " ] " and msg would remain.
        StringBuilder buffer = new StringBuilder();
        if (needDetail) {
            // Index 4 is a fixed depth below getStackTrace. It lands on the same frame only while
            // every constructor calls buildLocation directly. A delegating constructor or another
            // caller shifts which frame is reported.
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
            buffer.append("[look--> ");
            buffer.append(stackTraceElement.getFileName());
            buffer.append(": ");
            buffer.append(stackTraceElement.getLineNumber());
            buffer.append(";  Method: ");
            buffer.append(stackTraceElement.getMethodName());

        }
        buffer.append(" ] ");
        if (msg != null) {
            buffer.append(msg);
        }

        return buffer.toString();
    }

    /**
     * @Description: Get the Exception Location detail info
     */
    public String getExceptionLocation() {
        return exception_location;
    }

    /**
     * @Description: Get the Root Cause Exception
     * @param tr
     *            : Throwable
     */
    public static Throwable getRootCause(Throwable tr) {
        // Follows getCause to the end of the chain. A caused by B caused by C gives C. A throwable
        // with no cause gives itself, and null gives null.
        Throwable rootCause = null;
        if (tr != null) {
            Throwable cause = tr.getCause();
            rootCause = cause;
            while (cause != null) {
                rootCause = cause;
                cause = cause.getCause();

            }

            return rootCause == null ? tr : rootCause;
        }
        return rootCause;
    }

}
