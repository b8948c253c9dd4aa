/*
 * Declares the four calls that send a PostParamMap, an API code plus its parameters, to a backend.
 * Each call turns the reply into one of four shapes: a plain object, a typed query result, a typed
 * list, or an HtmlJsonReBean envelope. The first call returns Object, so callers cast its result.
 */
package cn.com.qj.bff.common.send;

import java.util.List;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

/**
 * 访问后端服务的唯一入口
 */
public interface HtmlIBaseService {

    Object senReObject(PostParamMap<String, Object> postParamMap, Class<?> clazz);

    <T> SupQueryResult<T> senReSupObject(PostParamMap<String, Object> postParamMap, Class<T> clazz);

    <T> List<T> senReList(PostParamMap<String, Object> postParamMap, Class<T> clazz);

    HtmlJsonReBean sendMesReBean(PostParamMap<String, Object> postParamMap);
}
