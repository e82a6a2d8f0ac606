package cn.org.renvodex.mvp.base;

/**
 * Marker type so presenters can bound their model generic.
 */
public interface IModel {
    //empty
    //if something common in all extend models, declare here
}
