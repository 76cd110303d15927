package com.mellario.video.framework.qiniu;

import com.mellario.video.facelib.bean.AliYunTokenResp;

/**
 * 七牛上传凭证应答：{"code":200,"message":"","data":"<token>"}，与实人认证 token 应答同一格式
 */
public class QiNiuTokenResp extends AliYunTokenResp {
}
