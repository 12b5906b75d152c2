/*
 * Stateless static helpers in several groups: MQTT exception creation and topic validation, a
 * dispatcher that turns a received command buffer into a Frame subclass chosen by its first byte,
 * HTTP method and URL helpers, reflection helpers that reduce generic Types to raw Classes, and
 * rethrowing for rx error types. The reflection helpers all funnel through toRawClass, with
 * getTypeArgumentClasses applying it to each type argument. The topic checker relies on
 * isNullOrEmpty and decapitalize on isUpperCaseChar.
 */
package app.cardlink;

import protocol.frame.Frame;
import protocol.frame.BufferFrame;
import protocol.frame.ChecksumFrame;
import protocol.frame.PagedFrame;
import protocol.frame.ReadPagedFrame;
import protocol.frame.DataFrame;
import protocol.frame.QueryFrame;
import protocol.frame.FlashFrame;
import protocol.frame.SetupFrame;
import protocol.frame.AltPageFrame;
import protocol.frame.PageListFrame;
import protocol.frame.ChunkFrame;

import app.log.LogUtil;
import app.log.ByteFormatter;

import okhttp3.HttpUrl;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class CommonUtils {
    /**
     * Reason codes 4 (failed authentication) and 5 (not authorized) give an MqttSecurityException.
     */
    public static MqttException createMqttException(int reasonCode) {
        return (reasonCode == 4 || reasonCode == 5) ? new MqttSecurityException(reasonCode) : new MqttException(reasonCode);
    }

    /**
     * Checks a topic (or, when isFilter is set, a topic filter) and throws IllegalArgumentException if it is invalid.
     */
    public static void validateTopic(String str, boolean isFilter) {
        int topicLength;
        try {
            // Length is measured in UTF-8 bytes, not chars: 40000 three-byte characters make
            // 120000 bytes and fail the 65535 limit.
            topicLength = str.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // The empty string has zero bytes and is rejected here.
        if (topicLength < 1 || topicLength > 65535) {
            throw new IllegalArgumentException(String.format("Invalid topic length, should be in range[%d, %d]!", new Object[]{Integer.valueOf(1), Integer.valueOf(65535)}));
        }
        if (isFilter) {
            // The lone filters "#" and "+" are accepted at once, before any other rule.
            String[] strArr = {"#", "+"};
            boolean z = false;
            for (int i2 = 0; i2 < strArr.length; i2++) {
                if (z || strArr[i2].equals(str)) {
                    z = true;
                }
            }
            if (z) {
                return;
            }
            // Counts non-overlapping "#" occurrences; more than one, as in "a/#/#", is rejected at
            // the end of this branch.
            int i = 0;
            if (!isNullOrEmpty(str) && !isNullOrEmpty("#")) {
                int i3 = 0;
                while (true) {
                    i3 = str.toString().indexOf("#".toString(), i3);
                    if (i3 == -1) {
                        break;
                    }
                    i++;
                    i3 += "#".length();
                }
            }
            if (i <= 1) {
                // A single "#" must be the last level, preceded by "/": "sport/#" passes, while
                // "sport#" and "sport/#/x" fail.
                if (!str.contains("#") || str.endsWith("/#")) {
                    char charAt = "+".charAt(0);
                    char charAt2 = "/".charAt(0);
                    char[] charArray = str.toCharArray();
                    int length = charArray.length;
                    // Every "+" must fill a whole level, each neighbour being "/" or the string
                    // edge (the 0 sentinel): "a/+/b" and "+/b" pass, "a+/b" fails because the char
                    // before "+" is "a".
                    for (int i4 = 0; i4 < length; i4++) {
                        char c2 = i4 - 1 >= 0 ? charArray[i4 - 1] : 0;
                        char c3 = i4 + 1 < length ? charArray[i4 + 1] : 0;
                        if (charArray[i4] == charAt && ((c2 != charAt2 && c2 != 0) || (c3 != charAt2 && c3 != 0))) {
                            throw new IllegalArgumentException(String.format("Invalid usage of single-level wildcard in topic string '%s'!", new Object[]{str}));
                        }
                    }
                    return;
                }
                throw new IllegalArgumentException(new StringBuffer("Invalid usage of multi-level wildcard in topic string: ").append(str).toString());
            }
            throw new IllegalArgumentException(new StringBuffer("Invalid usage of multi-level wildcard in topic string: ").append(str).toString());
        }
        // Plain topic names may not contain "#" or "+" anywhere; the surrogate clause never
        // changes the result because neither character is a surrogate, so any match sets found.
        char[] charArray2 = "#+".toCharArray();
        boolean found = false;
        if (!isNullOrEmpty(str) && (charArray2 != null && charArray2.length != 0)) {
            int length2 = str.length();
            int length3 = charArray2.length;
            int i7 = length2 - 1;
            int i8 = length3 - 1;
            search:
            for (int i5 = 0; i5 < length2; i5++) {
                char charAt3 = str.charAt(i5);
                for (int i6 = 0; i6 < length3; i6++) {
                    if (charArray2[i6] == charAt3 && (!Character.isHighSurrogate(charAt3) || i6 == i8 || (i5 < i7 && charArray2[i6 + 1] == str.charAt(i5 + 1)))) {
                        found = true;
                        break search;
                    }
                }
            }
        }
        if (found) {
            throw new IllegalArgumentException("The topic name MUST NOT contain any wildcard characters (#+)");
        }
    }

    /**
     * Builds the frame matching the command byte at the start of the data, or returns null for unknown commands.
     */
    public static Frame createPacket(byte[] bArr) {
        // The first byte selects the frame type; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        byte c = bArr[0];
        // The labelled blocks route two bytes to each shared return: -128 and 33 leave
        // writeSendCard for the QueryFrame at the end, while -127 and 34 leave readSendCard for
        // the DataFrame.
        writeSendCard:
        {
            if (c != -128) {
                readSendCard:
                {
                    if (c != -127) {
                        // Byte 1 skips to the ChecksumFrame return below and byte 86 to the
                        // ChunkFrame return.
                        if (c != 1) {
                            if (c != 86) {
                                switch (c) {
                                    // 32, 37, 38, 48, 49 and 50 only break out of their switch and
                                    // reach the "do not match" log after it, so they return null
                                    // like unknown bytes.
                                    case 32:
                                        break;
                                    case 33:
                                        break writeSendCard;
                                    case 34:
                                        break readSendCard;
                                    default:
                                        switch (c) {
                                            case 37:
                                                break;
                                            case 38:
                                                break;
                                            default:
                                                switch (c) {
                                                    case 39:
                                                        ByteFormatter.prepare();
                                                        LogUtil.debug("log_spi", "写FPGA FLASH  data :  " + (String) null);
                                                        return new FlashFrame(bArr);
                                                    case 40:
                                                        ByteFormatter.prepare();
                                                        LogUtil.debug("log_spi", "读FPGA FLASH  data :  " + (String) null);
                                                        return new SetupFrame(bArr);
                                                    default:
                                                        switch (c) {
                                                            case 48:
                                                                break;
                                                            case 49:
                                                                break;
                                                            case 50:
                                                                break;
                                                            case 51:
                                                                ByteFormatter.prepare();
                                                                LogUtil.debug("log_spi", "android快速搜卡  data :  " + (String) null);
                                                                return new BufferFrame(bArr);
                                                            default:
                                                                switch (c) {
                                                                    case 97:
                                                                        ByteFormatter.prepare();
                                                                        LogUtil.debug("log_spi", "写接收卡  data :  " + (String) null);
                                                                        return new ReadPagedFrame(bArr);
                                                                    case 98:
                                                                        ByteFormatter.prepare();
                                                                        LogUtil.debug("log_spi", "读接收卡  data :  " + (String) null);
                                                                        return new PagedFrame(bArr);
                                                                    case 99:
                                                                        ByteFormatter.prepare();
                                                                        LogUtil.debug("log_spi", "写多功能卡  data :  " + (String) null);
                                                                        return new AltPageFrame(bArr);
                                                                    case 100:
                                                                        ByteFormatter.prepare();
                                                                        LogUtil.debug("log_spi", "读多功能卡  data :  " + (String) null);
                                                                        return new PageListFrame(bArr);
                                                                    default:
                                                                        // Byte values not listed anywhere above also log and
                                                                        // return null.
                                                                        LogUtil.error("log_spi", "do not match any " + ByteFormatter.format(bArr[0]));
                                                                        return null;
                                                                }
                                                        }
                                                }
                                        }
                                }
                                LogUtil.error("log_spi", "do not match any " + ByteFormatter.format(bArr[0]));
                                return null;
                            }
                            ByteFormatter.prepare();
                            LogUtil.debug("log_spi", "快速下载  data :  " + (String) null);
                            return new ChunkFrame(bArr);
                        }
                        ByteFormatter.prepare();
                        LogUtil.debug("log_spi", "读设备类型  data :  " + (String) null);
                        return new ChecksumFrame(bArr);
                    }
                }
                ByteFormatter.prepare();
                LogUtil.debug("log_spi", "读发送卡  data :  " + (String) null);
                return new DataFrame(bArr);
            }
        }
        ByteFormatter.prepare();
        LogUtil.debug("log_spi", "写发送卡  data :  " + (String) null);
        return new QueryFrame(bArr);
    }

    /**
     * The match is case-sensitive, so "post" returns false.
     */
    public static boolean isBodyMethod(String method) {
        return method.equals("POST") || method.equals("PATCH") || method.equals("PUT") || method.equals("DELETE") || method.equals("MOVE");
    }

    /**
     * Everything except exact "GET" and "HEAD" counts, including OPTIONS and lowercase "get".
     */
    public static boolean isUnsafeMethod(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * Lowers only the first character, unless the first two are both upper case: "Name" becomes
     * "name", "URL" stays "URL", a lone "A" becomes "a"; an empty string is returned unchanged.
     */
    public static String decapitalize(String str) {
        if (str.length() > 0) {
            char[] charArray = str.toCharArray();
            char c = charArray[0];
            if (charArray.length < 2 || !isUpperCaseChar(charArray[0]) || !isUpperCaseChar(charArray[1])) {
                charArray[0] = Character.toLowerCase(c);
            }
            return new String(charArray);
        }
        return str;
    }

    /**
     * A Class comes back as is, a parameterized type as its raw class, a generic array as the
     * array class of its reduced component (List<String>[] gives List[].class via a zero-length
     * instance), and any other Type, such as a type variable or wildcard, as Object.class.
     */
    public static Class toRawClass(Type type) {
        Class cls;
        if ((type instanceof Class)) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return toRawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            Class componentType = toRawClass(((GenericArrayType) type).getGenericComponentType());
            if (componentType != null) {
                cls = Array.newInstance(componentType, 0).getClass();
            } else {
                cls = null;
            }
            return cls;
        }
        return Object.class;
    }

    /**
     * Reduces each actual type argument with toRawClass, keeping order: Map<String, List<Integer>>
     * gives [String.class, List.class].
     */
    public static Class[] getTypeArgumentClasses(ParameterizedType parameterizedType) {
        Type[] typeArr = parameterizedType.getActualTypeArguments();
        Class[] clsArr = new Class[typeArr.length];
        int i = 0;
        while (i < typeArr.length) {
            clsArr[i] = toRawClass(typeArr[i]);
            i++;
        }
        return clsArr;
    }

    /**
     * Returns an empty array, not null, when the return type is not parameterized, such as a plain
     * String return.
     */
    public static Class[] getReturnTypeArguments(Method method) {
        Type genericReturnType = method.getGenericReturnType();
        ParameterizedType parameterizedType;
        if (genericReturnType instanceof ParameterizedType) {
            parameterizedType = (ParameterizedType) genericReturnType;
        } else {
            parameterizedType = null;
        }
        if (parameterizedType != null) {
            return getTypeArgumentClasses(parameterizedType);
        }
        return new Class[0];
    }

    /**
     * Null only when the type has no arguments; otherwise the first argument reduced, so
     * Optional<T> with a type variable T gives Object.class.
     */
    public static Class getFirstTypeArgument(ParameterizedType parameterizedType) {
        Type[] typeArguments = parameterizedType.getActualTypeArguments();
        if (typeArguments.length > 0) {
            return toRawClass(typeArguments[0]);
        }
        return null;
    }

    /**
     * Class.forName also initializes the class; only ClassNotFoundException becomes false, so an
     * error from a static initializer still propagates.
     */
    public static boolean isClassAvailable(String str) {
        try {
            Class.forName(str);
            return true;
        } catch (ClassNotFoundException unused) {
            return false;
        }
    }

    /**
     * Same as getReturnTypeArguments, but for the field's declared generic type.
     */
    public static Class[] getFieldTypeArguments(Field field) {
        Type genericType = field.getGenericType();
        ParameterizedType parameterizedType;
        if (genericType instanceof ParameterizedType) {
            parameterizedType = (ParameterizedType) genericType;
        } else {
            parameterizedType = null;
        }
        if (parameterizedType != null) {
            return getTypeArgumentClasses(parameterizedType);
        }
        return new Class[0];
    }

    public static boolean isNullOrEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    /**
     * Keeps the percent-encoded form: path "/a b" with query "q=x" gives "/a%20b?q=x"; without a
     * query only the path is returned.
     */
    public static String toUriString(HttpUrl uri) {
        String path = uri.encodedPath();
        String encodedQuery = uri.encodedQuery();
        if (encodedQuery == null) {
            return path;
        }
        return path + "?" + encodedQuery;
    }

    /**
     * Rethrows only the listed rx and fatal types and returns normally for anything else;
     * StackOverflowError is tested before its superclass VirtualMachineError, which also covers
     * OutOfMemoryError.
     */
    public static void rethrowUnchecked(Throwable th) {
        if (th instanceof rx.exceptions.OnErrorNotImplementedException) {
            throw (rx.exceptions.OnErrorNotImplementedException) th;
        }
        if (th instanceof rx.exceptions.OnErrorFailedException) {
            throw (rx.exceptions.OnErrorFailedException) th;
        }
        if (th instanceof rx.exceptions.OnCompletedFailedException) {
            throw (rx.exceptions.OnCompletedFailedException) th;
        }
        if (th instanceof StackOverflowError) {
            throw (StackOverflowError) th;
        }
        if (th instanceof VirtualMachineError) {
            throw (VirtualMachineError) th;
        }
        if (th instanceof ThreadDeath) {
            throw (ThreadDeath) th;
        }
        if (th instanceof LinkageError) {
            throw (LinkageError) th;
        }
    }

    /**
     * A null or empty list returns normally. A single RuntimeException or Error is thrown as is
     * and a single checked exception is wrapped in RuntimeException; two or more become one
     * CompositeException.
     */
    public static void throwIfAny(List<? extends Throwable> list) {
        if (list != null && !list.isEmpty()) {
            if (list.size() == 1) {
                Throwable th = (Throwable) list.get(0);
                if (th instanceof RuntimeException) {
                    throw ((RuntimeException) th);
                } else if (th instanceof Error) {
                    throw ((Error) th);
                } else {
                    throw new RuntimeException(th);
                }
            }
            throw new rx.exceptions.CompositeException(list);
        }
    }

    /**
     * For foo(List<String> a, int b), index 0 gives List<String> while index 1 (not generic) and
     * index 2 (past the end) give null.
     */
    public static ParameterizedType getParameterizedParam(Method method, int i) {
        Type[] parameterTypes = method.getGenericParameterTypes();
        if (parameterTypes.length > i) {
            Type type = parameterTypes[i];
            if (type instanceof ParameterizedType) {
                return (ParameterizedType) type;
            }
        }
        return null;
    }

    public static boolean isUpperCaseChar(char c) {
        return Character.isUpperCase(c);
    }

    /**
     * Null when the return type is a plain class, type variable or generic array rather than a
     * parameterized type.
     */
    public static ParameterizedType getReturnParameterizedType(Method method) {
        Type genericReturnType = method.getGenericReturnType();
        if (genericReturnType instanceof ParameterizedType) {
            return (ParameterizedType) genericReturnType;
        }
        return null;
    }
}
