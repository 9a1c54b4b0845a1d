package com.netease.uu.model;

import c.d.b.a0;
import c.d.b.d0;
import c.d.b.d1;
import c.d.b.j;
import c.d.b.k;
import c.d.b.r;
import c.d.b.t0;
import c.d.b.u0;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class UUCore {
  private UUCore() {}
  public static void registerAllExtensions(
      r registry) {
  }
  public interface ProxyInfoOrBuilder extends
      u0 {

    boolean hasAccIp();

    String getAccIp();

    j
            getAccIpBytes();

    boolean hasAccPort();

    int getAccPort();

    boolean hasMobileAccIp();

    String getMobileAccIp();

    j
            getMobileAccIpBytes();

    boolean hasUsername();

    String getUsername();

    j
            getUsernameBytes();

    boolean hasPassword();

    String getPassword();

    j
            getPasswordBytes();

    boolean hasEncryptKey();

    String getEncryptKey();

    j
            getEncryptKeyBytes();

    boolean hasDualChannel();

    boolean getDualChannel();

    
    boolean hasTcpIpOverUdp();

    
    boolean getTcpIpOverUdp();

    
    boolean hasSensitiveTraffic();

    
    boolean getSensitiveTraffic();

    @Override
    t0 getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }
  
  public static final class ProxyInfo extends
          a0<
          ProxyInfo, ProxyInfo.Builder> implements
      ProxyInfoOrBuilder {
    private ProxyInfo() {
      accIp_ = "";
      mobileAccIp_ = "";
      username_ = "";
      password_ = "";
      encryptKey_ = "";
    }
    private int bitField0_;
    public static final int ACCIP_FIELD_NUMBER = 1;
    private String accIp_;
    
    @Override
    public boolean hasAccIp() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    
    @Override
    public String getAccIp() {
      return accIp_;
    }
    
    @Override
    public j
        getAccIpBytes() {
      return j.copyFromUtf8(accIp_);
    }
    
    private void setAccIp(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      accIp_ = value;
    }
    
    private void clearAccIp() {
      bitField0_ = (bitField0_ & ~0x00000001);
      accIp_ = getDefaultInstance().getAccIp();
    }
    
    private void setAccIpBytes(
        j value) {
      accIp_ = value.toStringUtf8();
      bitField0_ |= 0x00000001;
    }
    public static final int ACCPORT_FIELD_NUMBER = 2;
    private int accPort_;
    
    @Override
    public boolean hasAccPort() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    
    @Override
    public int getAccPort() {
      return accPort_;
    }
    
    private void setAccPort(int value) {
      bitField0_ |= 0x00000002;
      accPort_ = value;
    }
    
    private void clearAccPort() {
      bitField0_ = (bitField0_ & ~0x00000002);
      accPort_ = 0;
    }
    public static final int MOBILEACCIP_FIELD_NUMBER = 3;
    private String mobileAccIp_;
    
    @Override
    public boolean hasMobileAccIp() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    
    @Override
    public String getMobileAccIp() {
      return mobileAccIp_;
    }
    
    @Override
    public j
        getMobileAccIpBytes() {
      return j.copyFromUtf8(mobileAccIp_);
    }
    
    private void setMobileAccIp(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000004;
      mobileAccIp_ = value;
    }
    
    private void clearMobileAccIp() {
      bitField0_ = (bitField0_ & ~0x00000004);
      mobileAccIp_ = getDefaultInstance().getMobileAccIp();
    }
    
    private void setMobileAccIpBytes(
        j value) {
      mobileAccIp_ = value.toStringUtf8();
      bitField0_ |= 0x00000004;
    }
    public static final int USERNAME_FIELD_NUMBER = 4;
    private String username_;
    
    @Override
    public boolean hasUsername() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    
    @Override
    public String getUsername() {
      return username_;
    }
    
    @Override
    public j
        getUsernameBytes() {
      return j.copyFromUtf8(username_);
    }
    
    private void setUsername(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000008;
      username_ = value;
    }
    
    private void clearUsername() {
      bitField0_ = (bitField0_ & ~0x00000008);
      username_ = getDefaultInstance().getUsername();
    }
    
    private void setUsernameBytes(
        j value) {
      username_ = value.toStringUtf8();
      bitField0_ |= 0x00000008;
    }
    public static final int PASSWORD_FIELD_NUMBER = 5;
    private String password_;
    
    @Override
    public boolean hasPassword() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    
    @Override
    public String getPassword() {
      return password_;
    }
    
    @Override
    public j
        getPasswordBytes() {
      return j.copyFromUtf8(password_);
    }
    
    private void setPassword(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000010;
      password_ = value;
    }
    
    private void clearPassword() {
      bitField0_ = (bitField0_ & ~0x00000010);
      password_ = getDefaultInstance().getPassword();
    }
    
    private void setPasswordBytes(
        j value) {
      password_ = value.toStringUtf8();
      bitField0_ |= 0x00000010;
    }
    public static final int ENCRYPTKEY_FIELD_NUMBER = 6;
    private String encryptKey_;
    
    @Override
    public boolean hasEncryptKey() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    
    @Override
    public String getEncryptKey() {
      return encryptKey_;
    }
    
    @Override
    public j
        getEncryptKeyBytes() {
      return j.copyFromUtf8(encryptKey_);
    }
    
    private void setEncryptKey(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000020;
      encryptKey_ = value;
    }
    
    private void clearEncryptKey() {
      bitField0_ = (bitField0_ & ~0x00000020);
      encryptKey_ = getDefaultInstance().getEncryptKey();
    }
    
    private void setEncryptKeyBytes(
        j value) {
      encryptKey_ = value.toStringUtf8();
      bitField0_ |= 0x00000020;
    }
    public static final int DUALCHANNEL_FIELD_NUMBER = 7;
    private boolean dualChannel_;
    
    @Override
    public boolean hasDualChannel() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    
    @Override
    public boolean getDualChannel() {
      return dualChannel_;
    }
    
    private void setDualChannel(boolean value) {
      bitField0_ |= 0x00000040;
      dualChannel_ = value;
    }
    
    private void clearDualChannel() {
      bitField0_ = (bitField0_ & ~0x00000040);
      dualChannel_ = false;
    }
    public static final int TCPIPOVERUDP_FIELD_NUMBER = 8;
    private boolean tcpIpOverUdp_;
    
    @Override
    public boolean hasTcpIpOverUdp() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    
    @Override
    public boolean getTcpIpOverUdp() {
      return tcpIpOverUdp_;
    }
    
    private void setTcpIpOverUdp(boolean value) {
      bitField0_ |= 0x00000080;
      tcpIpOverUdp_ = value;
    }
    
    private void clearTcpIpOverUdp() {
      bitField0_ = (bitField0_ & ~0x00000080);
      tcpIpOverUdp_ = false;
    }
    public static final int SENSITIVETRAFFIC_FIELD_NUMBER = 9;
    private boolean sensitiveTraffic_;
    
    @Override
    public boolean hasSensitiveTraffic() {
      return ((bitField0_ & 0x00000100) != 0);
    }
    
    @Override
    public boolean getSensitiveTraffic() {
      return sensitiveTraffic_;
    }
    
    private void setSensitiveTraffic(boolean value) {
      bitField0_ |= 0x00000100;
      sensitiveTraffic_ = value;
    }
    
    private void clearSensitiveTraffic() {
      bitField0_ = (bitField0_ & ~0x00000100);
      sensitiveTraffic_ = false;
    }
    
    public static ProxyInfo parseFrom(
        j data)
        throws d0 {
      return a0.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProxyInfo parseFrom(
        j data,
        r extensionRegistry)
        throws d0 {
      return a0.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProxyInfo parseFrom(byte[] data)
        throws d0 {
      return a0.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProxyInfo parseFrom(
        byte[] data,
        r extensionRegistry)
        throws d0 {
      return a0.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProxyInfo parseFrom(InputStream input)
        throws IOException {
      return a0.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProxyInfo parseFrom(
        InputStream input,
        r extensionRegistry)
        throws IOException {
      return a0.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProxyInfo parseDelimitedFrom(InputStream input)
        throws IOException {
      return a0.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ProxyInfo parseDelimitedFrom(
        InputStream input,
        r extensionRegistry)
        throws IOException {
      return a0.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProxyInfo parseFrom(
        k input)
        throws IOException {
      return a0.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProxyInfo parseFrom(
        k input,
        r extensionRegistry)
        throws IOException {
      return a0.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProxyInfo parseFrom(ByteBuffer data)
        throws d0 {
      return a0.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProxyInfo parseFrom(
        ByteBuffer data,
        r extensionRegistry)
        throws d0 {
      return a0.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ProxyInfo prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    
    public static final class Builder extends
            a0.a_2<
            ProxyInfo, Builder> implements
        ProxyInfoOrBuilder {
      
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      
      
      @Override
      public boolean hasAccIp() {
        return instance.hasAccIp();
      }
      
      @Override
      public String getAccIp() {
        return instance.getAccIp();
      }
      
      @Override
      public j
          getAccIpBytes() {
        return instance.getAccIpBytes();
      }
      
      public Builder setAccIp(
          String value) {
        copyOnWrite();
        instance.setAccIp(value);
        return this;
      }
      
      public Builder clearAccIp() {
        copyOnWrite();
        instance.clearAccIp();
        return this;
      }
      
      
      public Builder setAccIpBytes(
          j value) {
        copyOnWrite();
        instance.setAccIpBytes(value);
        return this;
      }
      
      
      @Override
      public boolean hasAccPort() {
        return instance.hasAccPort();
      }
      
      @Override
      public int getAccPort() {
        return instance.getAccPort();
      }
      
      public Builder setAccPort(int value) {
        copyOnWrite();
        instance.setAccPort(value);
        return this;
      }
      
      public Builder clearAccPort() {
        copyOnWrite();
        instance.clearAccPort();
        return this;
      }
      
      
      @Override
      public boolean hasMobileAccIp() {
        return instance.hasMobileAccIp();
      }
      
      @Override
      public String getMobileAccIp() {
        return instance.getMobileAccIp();
      }
      
      @Override
      public j
          getMobileAccIpBytes() {
        return instance.getMobileAccIpBytes();
      }
      
      public Builder setMobileAccIp(
          String value) {
        copyOnWrite();
        instance.setMobileAccIp(value);
        return this;
      }
      
      public Builder clearMobileAccIp() {
        copyOnWrite();
        instance.clearMobileAccIp();
        return this;
      }
      
      
      public Builder setMobileAccIpBytes(
          j value) {
        copyOnWrite();
        instance.setMobileAccIpBytes(value);
        return this;
      }
      
      
      @Override
      public boolean hasUsername() {
        return instance.hasUsername();
      }
      
      @Override
      public String getUsername() {
        return instance.getUsername();
      }
      
      @Override
      public j
          getUsernameBytes() {
        return instance.getUsernameBytes();
      }
      
      public Builder setUsername(
          String value) {
        copyOnWrite();
        instance.setUsername(value);
        return this;
      }
      
      public Builder clearUsername() {
        copyOnWrite();
        instance.clearUsername();
        return this;
      }
      
      
      public Builder setUsernameBytes(
          j value) {
        copyOnWrite();
        instance.setUsernameBytes(value);
        return this;
      }
      
      
      @Override
      public boolean hasPassword() {
        return instance.hasPassword();
      }
      
      @Override
      public String getPassword() {
        return instance.getPassword();
      }
      
      @Override
      public j
          getPasswordBytes() {
        return instance.getPasswordBytes();
      }
      
      public Builder setPassword(
          String value) {
        copyOnWrite();
        instance.setPassword(value);
        return this;
      }
      
      public Builder clearPassword() {
        copyOnWrite();
        instance.clearPassword();
        return this;
      }
      
      
      public Builder setPasswordBytes(
          j value) {
        copyOnWrite();
        instance.setPasswordBytes(value);
        return this;
      }
      
      
      @Override
      public boolean hasEncryptKey() {
        return instance.hasEncryptKey();
      }
      
      @Override
      public String getEncryptKey() {
        return instance.getEncryptKey();
      }
      
      @Override
      public j
          getEncryptKeyBytes() {
        return instance.getEncryptKeyBytes();
      }
      
      public Builder setEncryptKey(
          String value) {
        copyOnWrite();
        instance.setEncryptKey(value);
        return this;
      }
      
      public Builder clearEncryptKey() {
        copyOnWrite();
        instance.clearEncryptKey();
        return this;
      }
      
      
      public Builder setEncryptKeyBytes(
          j value) {
        copyOnWrite();
        instance.setEncryptKeyBytes(value);
        return this;
      }
      
      
      @Override
      public boolean hasDualChannel() {
        return instance.hasDualChannel();
      }
      
      @Override
      public boolean getDualChannel() {
        return instance.getDualChannel();
      }
      
      public Builder setDualChannel(boolean value) {
        copyOnWrite();
        instance.setDualChannel(value);
        return this;
      }
      
      public Builder clearDualChannel() {
        copyOnWrite();
        instance.clearDualChannel();
        return this;
      }
      
      @Override
      public boolean hasTcpIpOverUdp() {
        return instance.hasTcpIpOverUdp();
      }
      
      @Override
      public boolean getTcpIpOverUdp() {
        return instance.getTcpIpOverUdp();
      }
      
      public Builder setTcpIpOverUdp(boolean value) {
        copyOnWrite();
        instance.setTcpIpOverUdp(value);
        return this;
      }
      
      public Builder clearTcpIpOverUdp() {
        copyOnWrite();
        instance.clearTcpIpOverUdp();
        return this;
      }
      
      @Override
      public boolean hasSensitiveTraffic() {
        return instance.hasSensitiveTraffic();
      }
      
      @Override
      public boolean getSensitiveTraffic() {
        return instance.getSensitiveTraffic();
      }
      
      public Builder setSensitiveTraffic(boolean value) {
        copyOnWrite();
        instance.setSensitiveTraffic(value);
        return this;
      }
      
      public Builder clearSensitiveTraffic() {
        copyOnWrite();
        instance.clearSensitiveTraffic();
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        a0.f_2 method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ProxyInfo();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "bitField0_",
              "accIp_",
              "accPort_",
              "mobileAccIp_",
              "username_",
              "password_",
              "encryptKey_",
              "dualChannel_",
              "tcpIpOverUdp_",
              "sensitiveTraffic_",
            };
            String info =
                "\u0001\t\u0000\u0001\u0001\t\t\u0000\u0000\t\u0001\u0508\u0000\u0002\u0504\u0001\u0003" +
                "\u0508\u0002\u0004\u0508\u0003\u0005\u0508\u0004\u0006\u0508\u0005\u0007\u0507\u0006\b\u0507\u0007\t\u0507\b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          
          d1<ProxyInfo> parser = PARSER;
          if (parser == null) {
            synchronized (ProxyInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new a0.b_2<ProxyInfo>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return memoizedIsInitialized;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }
    private static final ProxyInfo DEFAULT_INSTANCE;
    static {
      ProxyInfo defaultInstance = new ProxyInfo();
      
      
      DEFAULT_INSTANCE = defaultInstance;
      a0.registerDefaultInstance(
        ProxyInfo.class, defaultInstance);
    }
    
    public static ProxyInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    private static volatile d1<ProxyInfo> PARSER;
    
    public static d1<ProxyInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
    private byte memoizedIsInitialized = 2;
  }
  
}
