package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * What a group-class window reaches the class through: the room, and the events the windows pass to
 * each other. A keyed subject keeps its latest value, which the value getters read; an event code's
 * subject keeps none.
 */
public interface IRouter {
    LiveRoom getLiveRoom();

    <T> T getValueByKey(EventKey key, Class<T> type, T defaultValue);

    <T> T getSubjectValueByKey(EventKey key, Class<T> type, T defaultValue);

    BehaviorSubject<Object> getSubjectByKey(EventKey key);

    PublishSubject<Object> getPublishSubjectByKey(EventCode code);
}
