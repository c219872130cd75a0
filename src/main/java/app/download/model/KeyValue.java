/*
 * Key and value string pair built through a nested builder: the chained setters fill the builder's
 * fields, and build() hands the builder to the constructor, which reads them back through the
 * builder's static accessors.
 */
package app.download.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

public class KeyValue {
    public String key;
    public String value;

    public String getKey()   {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString()  {
        // field labels are kept encoded and decoded at runtime
        return StringDecoder.decode(new byte[]{}, 47) + key + '\'' + StringDecryptor.decrypt(new byte[]{}, 30) + value + '\'' + '}';
    }

    public KeyValue(Builder builder)   {
        key = Builder.getKey(builder);
        value = Builder.getValue(builder);
    }

    public static class Builder   {
        public String key;
        public String value;
        public static String getKey(Builder builder)  {
            return builder.key;
        }
        public static String getValue(Builder builder)   {
            return builder.value;
        }
        public KeyValue build() {
            return new KeyValue(this);
        }
        public Builder setKey(String s)   {
            key = s;
            return this;
        }
        public Builder setValue(String s)   {
            value = s;
            return this;
        }

        /**
         * Both fields start null, so a pair built without setKey or setValue keeps null for that
         * part, and toString prints it as the text null.
         */
        public Builder()    {
        }
    }

}
