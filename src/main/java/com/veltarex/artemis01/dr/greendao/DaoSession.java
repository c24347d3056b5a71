package com.veltarex.artemis01.dr.greendao;

import com.veltarex.artemis01.dr._find.ContactsBean;
import com.veltarex.artemis01.dr._home.EngineeringStructureBean;
import com.veltarex.artemis01.dr._message.CMDMessageBean;
import com.veltarex.artemis01.dr._message.CMDMessageContent;
import com.veltarex.artemis01.dr._message.CMDMessageExtend;
import com.veltarex.artemis01.dr._message.MessageDataBean;
import com.veltarex.artemis01.dr._message.MessageUserBean;

import java.util.Map;

import org.greenrobot.greendao.b.a_2;
import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.c_2
 */
public class DaoSession extends c_2 {

    private final a_2 engineeringStructureBeanDaoConfig;
    private final a_2 cMDMessageExtendDaoConfig;
    private final a_2 cMDMessageBeanDaoConfig;
    private final a_2 messageDataBeanDaoConfig;
    private final a_2 cMDMessageContentDaoConfig;
    private final a_2 messageUserBeanDaoConfig;
    private final a_2 contactsBeanDaoConfig;

    private final EngineeringStructureBeanDao engineeringStructureBeanDao;
    private final CMDMessageExtendDao cMDMessageExtendDao;
    private final CMDMessageBeanDao cMDMessageBeanDao;
    private final MessageDataBeanDao messageDataBeanDao;
    private final CMDMessageContentDao cMDMessageContentDao;
    private final MessageUserBeanDao messageUserBeanDao;
    private final ContactsBeanDao contactsBeanDao;

    /**
     * All seven DAO classes must be keys in daoConfigMap. If one is missing, get returns null and
     * the following a() call throws a NullPointerException.
     */
    public DaoSession(org.greenrobot.greendao.a.a_2 db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        // For each DAO, the result of a() on the shared map entry is kept and then given this
        // session's scope type.
        engineeringStructureBeanDaoConfig = daoConfigMap.get(EngineeringStructureBeanDao.class).a();
        engineeringStructureBeanDaoConfig.a(type);

        cMDMessageExtendDaoConfig = daoConfigMap.get(CMDMessageExtendDao.class).a();
        cMDMessageExtendDaoConfig.a(type);

        cMDMessageBeanDaoConfig = daoConfigMap.get(CMDMessageBeanDao.class).a();
        cMDMessageBeanDaoConfig.a(type);

        messageDataBeanDaoConfig = daoConfigMap.get(MessageDataBeanDao.class).a();
        messageDataBeanDaoConfig.a(type);

        cMDMessageContentDaoConfig = daoConfigMap.get(CMDMessageContentDao.class).a();
        cMDMessageContentDaoConfig.a(type);

        messageUserBeanDaoConfig = daoConfigMap.get(MessageUserBeanDao.class).a();
        messageUserBeanDaoConfig.a(type);

        contactsBeanDaoConfig = daoConfigMap.get(ContactsBeanDao.class).a();
        contactsBeanDaoConfig.a(type);

        // The DAOs are built only after every config exists, since each constructor takes its
        // config and this session.
        engineeringStructureBeanDao = new EngineeringStructureBeanDao(engineeringStructureBeanDaoConfig, this);
        cMDMessageExtendDao = new CMDMessageExtendDao(cMDMessageExtendDaoConfig, this);
        cMDMessageBeanDao = new CMDMessageBeanDao(cMDMessageBeanDaoConfig, this);
        messageDataBeanDao = new MessageDataBeanDao(messageDataBeanDaoConfig, this);
        cMDMessageContentDao = new CMDMessageContentDao(cMDMessageContentDaoConfig, this);
        messageUserBeanDao = new MessageUserBeanDao(messageUserBeanDaoConfig, this);
        contactsBeanDao = new ContactsBeanDao(contactsBeanDaoConfig, this);

        // Each entity class is paired with the DAO built for it above, and these pairs must not be
        // crossed.
        registerDao(EngineeringStructureBean.class, engineeringStructureBeanDao);
        registerDao(CMDMessageExtend.class, cMDMessageExtendDao);
        registerDao(CMDMessageBean.class, cMDMessageBeanDao);
        registerDao(MessageDataBean.class, messageDataBeanDao);
        registerDao(CMDMessageContent.class, cMDMessageContentDao);
        registerDao(MessageUserBean.class, messageUserBeanDao);
        registerDao(ContactsBean.class, contactsBeanDao);
    }
    
    /**
     * Calls c() on all seven configs. A DAO added to the session needs its config added here as
     * well.
     */
    public void clear() {
        engineeringStructureBeanDaoConfig.c();
        cMDMessageExtendDaoConfig.c();
        cMDMessageBeanDaoConfig.c();
        messageDataBeanDaoConfig.c();
        cMDMessageContentDaoConfig.c();
        messageUserBeanDaoConfig.c();
        contactsBeanDaoConfig.c();
    }

    /**
     * The fields are final, so each getter returns the same instance for the life of the session.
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
