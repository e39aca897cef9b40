package com.example.xungewo;

/**
 * 自动生成
 *在编译期间自动生成，它总是处在和 Java 源文件同样的目录下，除了文件的名称永远都是 BuildConfig.java 之外。内容依赖于构建类型（build）
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;  //debuggable属性值
}
