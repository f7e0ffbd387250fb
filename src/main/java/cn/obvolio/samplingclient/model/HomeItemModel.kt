package cn.obvolio.samplingclient.model

/**
 * 首页功能项: id 决定点击后打开的页面, pic 为图标资源
 */
class HomeItemModel(val id: Int, val pic: Int, val name: String, val des: String, val extra: String)
