package com.dravolor.app;

import androidx.core.content.FileProvider;

/**
 * 获取安装apk文件的provider
 */
public class ApkFileProvider extends FileProvider {

}
