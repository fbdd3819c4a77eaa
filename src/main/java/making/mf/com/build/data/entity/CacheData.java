package making.mf.com.build.data.entity;

/**
 * The notice configuration that UserSession keeps under ConstentValue.NoticeConfig.
 */
public class CacheData
{
}
