package com.evlaria.app.data.bean.base;

/**
 * BaseBodyReq
 *
 * @brief 基础请求类
 *
 */
public class BaseBodyReq
{
}
