/*
 * Gives each of the seven DAOs its own copy of the master's config, and exposes the DAOs through
 * getters. For each DAO, the constructor clones its config from the map DaoMaster built, sets the
 * identity scope to the requested type, and builds the DAO on that config with this session. It
 * then registers each DAO under its entity class in the base session. clear() empties the identity
 * scopes of those same configs, so the session drops every entity it had cached before the call.
 */
package com.veltarex.artemis01.dr.greendao;

import com.veltarex.artemis01.dr._find.ContactsBean;
import com.veltarex.artemis01.dr._home.EngineeringStructureBean;
import com.veltarex.artemis01.dr._message.CMDMessageBean;
import com.veltarex.artemis01.dr._message.CMDMessageContent;
import com.veltarex.artemis01.dr._message.CMDMessageExtend;
import com.veltarex.artemis01.dr._message.MessageDataBean;
import com.veltarex.artemis01.dr._message.MessageUserBean;

import java.util.Map;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are the per-session configs. The DAOs and clear() both use these fields, so one config
     * object per DAO carries that DAO's identity scope.
     */
    private final DaoConfig engineeringStructureBeanDaoConfig;
    private final DaoConfig cMDMessageExtendDaoConfig;
    private final DaoConfig cMDMessageBeanDaoConfig;
    private final DaoConfig messageDataBeanDaoConfig;
    private final DaoConfig cMDMessageContentDaoConfig;
    private final DaoConfig messageUserBeanDaoConfig;
    private final DaoConfig contactsBeanDaoConfig;

    /**
     * Each DAO is built once in the constructor and returned unchanged by its getter, so all
     * callers of one session share the same DAO instance.
     */
    private final EngineeringStructureBeanDao engineeringStructureBeanDao;
    private final CMDMessageExtendDao cMDMessageExtendDao;
    private final CMDMessageBeanDao cMDMessageBeanDao;
    private final MessageDataBeanDao messageDataBeanDao;
    private final CMDMessageContentDao cMDMessageContentDao;
    private final MessageUserBeanDao messageUserBeanDao;
    private final ContactsBeanDao contactsBeanDao;

    /**
     * All seven DAO classes must be keys in daoConfigMap. If one is missing, get returns null and
     * the following clone() call throws a NullPointerException.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // For each DAO, the result of clone() on the shared map entry is kept and then given this
        // session's scope type.
        engineeringStructureBeanDaoConfig = daoConfigMap.get(EngineeringStructureBeanDao.class).clone();
        // With IdentityScopeType.None no cache is created. With Session, this DAO gets its own
        // cache of loaded entities, keyed by primary key.
        engineeringStructureBeanDaoConfig.initIdentityScope(type);

        cMDMessageExtendDaoConfig = daoConfigMap.get(CMDMessageExtendDao.class).clone();
        cMDMessageExtendDaoConfig.initIdentityScope(type);

        cMDMessageBeanDaoConfig = daoConfigMap.get(CMDMessageBeanDao.class).clone();
        cMDMessageBeanDaoConfig.initIdentityScope(type);

        messageDataBeanDaoConfig = daoConfigMap.get(MessageDataBeanDao.class).clone();
        messageDataBeanDaoConfig.initIdentityScope(type);

        cMDMessageContentDaoConfig = daoConfigMap.get(CMDMessageContentDao.class).clone();
        cMDMessageContentDaoConfig.initIdentityScope(type);

        messageUserBeanDaoConfig = daoConfigMap.get(MessageUserBeanDao.class).clone();
        messageUserBeanDaoConfig.initIdentityScope(type);

        contactsBeanDaoConfig = daoConfigMap.get(ContactsBeanDao.class).clone();
        contactsBeanDaoConfig.initIdentityScope(type);

        // The configs must be cloned and scoped before this point, because each DAO constructor
        // receives its config already set up.
        engineeringStructureBeanDao = new EngineeringStructureBeanDao(engineeringStructureBeanDaoConfig, this);
        cMDMessageExtendDao = new CMDMessageExtendDao(cMDMessageExtendDaoConfig, this);
        cMDMessageBeanDao = new CMDMessageBeanDao(cMDMessageBeanDaoConfig, this);
        messageDataBeanDao = new MessageDataBeanDao(messageDataBeanDaoConfig, this);
        cMDMessageContentDao = new CMDMessageContentDao(cMDMessageContentDaoConfig, this);
        messageUserBeanDao = new MessageUserBeanDao(messageUserBeanDaoConfig, this);
        contactsBeanDao = new ContactsBeanDao(contactsBeanDaoConfig, this);

        // The keys are entity classes, not DAO classes, so the base session can find the right DAO
        // for an entity object it is given. For example, CMDMessageExtend maps to
        // cMDMessageExtendDao.
        registerDao(EngineeringStructureBean.class, engineeringStructureBeanDao);
        registerDao(CMDMessageExtend.class, cMDMessageExtendDao);
        registerDao(CMDMessageBean.class, cMDMessageBeanDao);
        registerDao(MessageDataBean.class, messageDataBeanDao);
        registerDao(CMDMessageContent.class, cMDMessageContentDao);
        registerDao(MessageUserBean.class, messageUserBeanDao);
        registerDao(ContactsBean.class, contactsBeanDao);
    }
    
    /**
     * Calls clearIdentityScope() on all seven configs. A DAO added to the session needs its config added here as
     * well.
     */
    public void clear() {
        // Only the cached objects are discarded; rows in the database are untouched.
        engineeringStructureBeanDaoConfig.clearIdentityScope();
        cMDMessageExtendDaoConfig.clearIdentityScope();
        cMDMessageBeanDaoConfig.clearIdentityScope();
        messageDataBeanDaoConfig.clearIdentityScope();
        cMDMessageContentDaoConfig.clearIdentityScope();
        messageUserBeanDaoConfig.clearIdentityScope();
        contactsBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the single instance created in the constructor; no new DAO is made per call.
     */
    public EngineeringStructureBeanDao getEngineeringStructureBeanDao() {
        return engineeringStructureBeanDao;
    }

    public CMDMessageExtendDao getCMDMessageExtendDao() {
        return cMDMessageExtendDao;
    }

    public CMDMessageBeanDao getCMDMessageBeanDao() {
        return cMDMessageBeanDao;
    }

    public MessageDataBeanDao getMessageDataBeanDao() {
        return messageDataBeanDao;
    }

    public CMDMessageContentDao getCMDMessageContentDao() {
        return cMDMessageContentDao;
    }

    public MessageUserBeanDao getMessageUserBeanDao() {
        return messageUserBeanDao;
    }

    public ContactsBeanDao getContactsBeanDao() {
        return contactsBeanDao;
    }

}
